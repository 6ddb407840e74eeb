/* Stand-in server endpoints of the older generation's index.php?m=app endpoints (no envelope); part of StandInServer. */
package standin;

final class OldApi {
    private OldApi() {
    }

    static void register(StandInServer s) {
    }
}
