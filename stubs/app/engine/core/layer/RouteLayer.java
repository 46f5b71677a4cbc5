package app.engine.core.layer;

/** Stand-in for the map SDK's route drawing layer. */
public class RouteLayer extends Layer {
    public RouteLayer(int type) {
        super(type);
    }
}
