/*
 * Checks under Robolectric that the built app's launcher entry, generated resource ids and
 * resource values match what the app expects. All three tests read through one shared Resources
 * object taken from the test application; none depends on another's state.
 */
package com.obvovan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  private final Resources res = RuntimeEnvironment.getApplication().getResources();

  @Test
  public void launcherStartsMainActivityUnderAppTheme() {
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage("com.obvovan.app");
    // setup() runs the activity through create, start and resume, so onCreate's setTheme call has
    // already happened when the theme id is read.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    assertEquals(R.style.AppTheme, activity.getThemeResId());
    assertEquals("obvovan", activity.getTitle().toString());
  }

  @Test
  public void everyIdOfRResolvesToItsTypeAndName() throws Exception {
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getFields()) {
        int id = field.getInt(null);
        String name = field.getName();
        // Style fields use underscores where resource names use dots, so field
        // Theme_App_SplashScreen must resolve to "style/Theme.App.SplashScreen".
        assertEquals(type.getSimpleName() + "/" + (type == R.style.class ? name.replace('_', '.') : name),
            res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
        if (name.startsWith("node_modules")) { // the packages' own fonts and images
          // Raw entries must start with the big-endian int 0x00010000; every other matching entry
          // must decode to a bitmap wider than one pixel.
          assertTrue(name, type == R.raw.class
              ? new DataInputStream(res.openRawResource(id)).readInt() == 0x00010000
              : BitmapFactory.decodeResource(res, id).getWidth() > 1);
        }
      }
    }
  }

  @Test
  public void valuesHoldTheDevServerAndSplashScreen() {
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    Resources.Theme splash = res.newTheme();
    splash.applyStyle(R.style.Theme_App_SplashScreen, true);
    TypedValue value = new TypedValue();
    // Passing false leaves references unresolved, so value.data holds the drawable's resource id
    // itself.
    splash.resolveAttribute(android.R.attr.windowSplashScreenAnimatedIcon, value, false);
    assertEquals(R.drawable.splashscreen_logo, value.data);
  }
}
