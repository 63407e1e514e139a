/*
 * Checks that the manifest declares WBShareActivity and that it runs through create, start and
 * resume without throwing.
 */
package cn.cy.mobilegames.h5vgame.h5333.activity;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.cy.mobilegames.h5vgame.h5333.wbshare.WBShareActivity;

/**
 * It does not extend AppTestBase, so it names the Robolectric runner itself.
 */
@RunWith(RobolectricTestRunner.class)
public class WBShareActivityTest {

    @Test
    public void isDeclaredAndOpens() throws PackageManager.NameNotFoundException {
        ComponentName callback = new ComponentName(RuntimeEnvironment.getApplication(), WBShareActivity.class);
        // getActivityInfo throws NameNotFoundException if the manifest lacks the activity.
        assertEquals(WBShareActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(callback, 0).name);
        Robolectric.buildActivity(WBShareActivity.class).setup().get();
    }
}
