/* Stand-in server endpoints of login, register, passwords, bound phone, profile and feedback (the U: user host); part of StandInServer. */
package standin;

final class AccountApi {
    private AccountApi() {
    }

    static void register(StandInServer s) {
    }
}
