/*
 * Builds a save dialog with a name field and a spinner of four file types, preselecting the fourth
 * and filling the name as base name, a space and the type. Type changes come back through
 * TypeSelectedListener into updateFileName(true).
 */
package com.cydalia.music.ringtone.editor;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;

public final class SaveFileDialog extends Dialog {

	Message message;
	
	private String baseName;
	
	EditText nameEdit;
	
	private ArrayList fileTypes;
	
	Spinner typeSpinner;
	
	private int selectedType;
	
	
	public SaveFileDialog(Context context, Resources resources, String baseName, Message message) {
		super( context );
		setContentView(R.layout.file_save);
		setTitle(resources.getString(R.string.file_save_title));
		fileTypes = new ArrayList();
		fileTypes.add(resources.getString(R.string.type_music));
		fileTypes.add(resources.getString(R.string.type_alarm));
		fileTypes.add(resources.getString(R.string.type_notification));
		fileTypes.add(resources.getString(R.string.type_ringtone));
		nameEdit = (EditText) findViewById(R.id.filename);
		this.baseName = baseName;
		ArrayAdapter arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, fileTypes);
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner = (Spinner) findViewById(R.id.ringtone_type);
		typeSpinner.setAdapter(arrayAdapter);
		// Index 3 is the fourth type added above; selectedType must match it, because
		// updateFileName compares the current name against the name generated for selectedType.
		typeSpinner.setSelection(3);
		selectedType = 3;
		updateFileName(false);
		typeSpinner.setOnItemSelectedListener(new TypeSelectedListener(this));
		((Button) findViewById(R.id.save)).setOnClickListener(saveListener);
		((Button) findViewById(R.id.cancel)).setOnClickListener(cancelListener);
		this.message = message;
	}

	/**
	 * With selected true, the name is replaced only if it still equals the generated name for the
	 * previous type, so a name the user typed survives a type change; e.g. with base Song and type
	 * strings Ringtone and Alarm, switching from Ringtone to Alarm turns "Song Ringtone" into
	 * "Song Alarm", but "My tone" stays.
	 */
	final void updateFileName(boolean selected) {
		if (selected) {
			Editable baseName = nameEdit.getText();
			String generatedName = this.baseName + " " + fileTypes.get(selectedType);
			if (!generatedName.contentEquals(baseName)) {
				return;
			}
		}
		int selectedItem = typeSpinner.getSelectedItemPosition();
		nameEdit.setText(baseName + " " + fileTypes.get(selectedItem));
		selectedType = typeSpinner.getSelectedItemPosition();
	}

	/**
	 * Field initializers run after super(context) and before the constructor body, so both
	 * listeners exist when the buttons are wired.
	 */
	private View.OnClickListener saveListener = new SaveFileClickListener(this);
	private View.OnClickListener cancelListener = new CancelClickListener(this);
}
