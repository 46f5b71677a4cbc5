// Stand-in for the push client's registration listener; the stand-in registration needs no callback.
package lib.app.notify.listener;

public class PushListener {
}
