package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** What the booking tests need beside the stand-in's endpoints: travellers the user has already saved. */
public final class Bookings {
    private Bookings() {
    }

    /** Stores the user's travellers (as the traveller screens would), given as "name/id_code/adult" ("1" adult, "2" child). */
    public static void travellers(StandInServer s, String mobile, String... people) {
        JsonArray held = s.held(mobile, "travellers");
        for (String p : people) {
            String[] f = p.split("/");
            JsonObject t = new JsonObject();
            t.addProperty("id", s.nextId());
            t.addProperty("name", f[0]);
            t.addProperty("mobile", mobile);
            t.addProperty("id_code", f[1]);
            t.addProperty("adult", f[2]);
            held.add(t);
        }
    }
}
