package standin;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * The phone's own tabs: Robolectric's shadows of TabHost, its TabSpec and TabActivity keep the tabs as a list
 * and start no tab's activity. These shadows take their place and leave both to Android's code, so
 * MainActive's tabs show their activities as on a phone. The phone's part of starting a tab's
 * activity, in LocalActivityManager, is Robolectric's: it creates the activity once and hands on
 * its window.
 */
public final class RealTabs {
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivityGroup {
    }

    @Implements(LocalActivityManager.class)
    public static class TabActivities {
        private final Map<String, Activity> started = new HashMap<String, Activity>();

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            if (!started.containsKey(id)) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                started.put(id, Robolectric.buildActivity(type, intent).create().start()
                        .postCreate(null).resume().get());
            }
            return started.get(id).getWindow();
        }
    }
}
