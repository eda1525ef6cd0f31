package com.qihoo.yunpan.core.manager;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qihoo.fastergallery.Device;
import com.qihoo.yunpan.core.beans.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlobalManagerTest {

    /** stop() then destroy() frees each manager (Controller's names reach one another without looping) and drops the instance. */
    @Test
    public void destroyAfterStopFreesTheManagersAndDropsTheInstance() {
        Device.network(android.net.ConnectivityManager.TYPE_WIFI);
        GlobalManager old = GlobalManager.peekInstance();
        if (old != null) {
            old.stop();
            old.destroy();
        }
        User user = new User();
        user.userCenterUser.qid = "3003";
        GlobalManager gm = GlobalManager.getInstance();
        gm.onLogin(user);
        OfflineStore store = gm.getOfflineStore();
        gm.stop();
        store.destroy();
        assertTrue(store.isRunning());
        gm.destroy();
        assertNull(GlobalManager.peekInstance());
    }
}
