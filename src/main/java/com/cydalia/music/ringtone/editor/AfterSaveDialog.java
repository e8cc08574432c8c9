/*
 * Shows a dialog that offers three actions after a save, and hands the chosen action back to the
 * caller through the caller's Message. Each button gets its own listener. sendResult puts the
 * result code in arg1, delivers the message to its target handler, then closes the dialog.
 */
package com.cydalia.music.ringtone.editor;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.widget.Button;

public final class AfterSaveDialog extends Dialog {

    /**
     * The caller's Message, whose target Handler receives the chosen action in arg1.
     */
    Message reply;

    public AfterSaveDialog(Context context, Message message) {
        super(context);
        setContentView(R.layout.after_save_action);
        setTitle(R.string.alert_title_success);
        ((Button) findViewById(R.id.button_make_default)).setOnClickListener(new MakeDefaultClickListener(this));
        ((Button) findViewById(R.id.button_choose_contact)).setOnClickListener(new ChooseContactClickListener(this));
        ((Button) findViewById(R.id.button_do_nothing)).setOnClickListener(new DoNothingClickListener(this));
        reply = message;
    }

    // Sends the chosen action back to the caller and closes the dialog.
    static void sendResult(AfterSaveDialog dialog, int result) {
        dialog.reply.arg1 = result;
        // arg1 is written before sending so that the handler sees the result, and sendToTarget
        // needs the Message to have a target Handler.
        dialog.reply.sendToTarget();
        dialog.dismiss();
    }
}
