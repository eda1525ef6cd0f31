package standin;

import java.io.IOException;

/**
 * Starts the stand-in servers on one loopback port and points the app's host setting
 * (system property fastergallery.host, see SdkConfig.hostOverride) at it.
 */
public class StandIns {
    public static CloudServer start() throws IOException {
        CloudServer cloud = new CloudServer();
        cloud.registerPath(FeedbackInbox.PATH, new FeedbackInbox(cloud));
        new CloudDevices(cloud);
        System.setProperty("fastergallery.host", cloud.start());
        new PassportServer(cloud, com.qihoo.yunpan.phone.RegAndLoginActivity.CLIENT_SIGN_KEY, com.qihoo.yunpan.phone.RegAndLoginActivity.CLIENT_CRYPT_KEY);
        return cloud;
    }

    public static void stop(CloudServer cloud) {
        cloud.stop();
        System.clearProperty("fastergallery.host");
    }
}
