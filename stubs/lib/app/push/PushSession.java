// Stand-in for the push client's session: holds the registration id PushManager gives.
package lib.app.push;

public class PushSession {
    private static final PushSession instance = new PushSession();
    public String registrationId;

    public static PushSession getInstance() {
        return instance;
    }

    public String getRegistrationId() {
        return registrationId;
    }
}
