package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the feedback host (FeedbackSender posts to /xiangce/feedback): receives each
 * feedback form (text txt_1, contact contact_text, the zipped logs in attach) and keeps it in
 * memory. An empty text is refused with errno 1, as a form without its text.
 */
public class FeedbackInbox implements CloudServer.Handler {
    public static final String PATH = "/xiangce/feedback";

    /** One feedback as it arrived. */
    public static class Feedback {
        public final String text, contact, page, version;
        public final byte[] attachment;

        Feedback(CloudServer.Request r) {
            text = r.get("txt_1");
            contact = r.get("contact_text");
            page = r.get("pid");
            version = r.get("ver");
            attachment = r.files.get("attach");
        }
    }

    private static final Map<CloudServer, FeedbackInbox> inboxes = Collections.synchronizedMap(new WeakHashMap<CloudServer, FeedbackInbox>());
    public final List<Feedback> received = Collections.synchronizedList(new ArrayList<Feedback>());

    public FeedbackInbox(CloudServer server) {
        inboxes.put(server, this);
    }

    /** The inbox that server's feedback path delivers to. */
    public static FeedbackInbox of(CloudServer server) {
        return inboxes.get(server);
    }

    @Override
    public Object handle(CloudServer.Request request) {
        String text = request.get("txt_1");
        if (text == null || text.isEmpty()) {
            throw new CloudServer.Fail(1, "no feedback text");
        }
        received.add(new Feedback(request));
        return null;
    }
}
