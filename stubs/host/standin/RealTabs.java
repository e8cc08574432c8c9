package standin;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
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
 * its window, and the tab activities follow MainActive's resume, pause, stop and destroy.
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
        private final Map<String, ActivityController<? extends Activity>> started =
                new HashMap<String, ActivityController<? extends Activity>>();
        private boolean paused;

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            // An id that is already started gets its first activity back whatever the intent,
            // while Android's LocalActivityManager replaces that activity when the new intent
            // names another component.
            if (!started.containsKey(id)) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                started.put(id, Robolectric.buildActivity(type, intent).create().start()
                        .postCreate(null).resume());
            }
            return started.get(id).get().getWindow();
        }

        // ActivityGroup calls these from its own onResume, onPause, onStop and onDestroy.
        @Implementation
        protected void dispatchResume() {
            if (paused) {
                started.values().forEach(ActivityController::resume);
                paused = false;
            }
        }

        @Implementation
        protected void dispatchPause(boolean finishing) {
            started.values().forEach(ActivityController::pause);
            paused = true;
        }

        @Implementation
        protected void dispatchStop() {
            started.values().forEach(ActivityController::stop);
        }

        @Implementation
        protected void dispatchDestroy(boolean finishing) {
            started.values().forEach(ActivityController::destroy);
            started.clear();
        }
    }
}
