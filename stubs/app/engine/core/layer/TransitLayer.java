package app.engine.core.layer;

/** Stand-in for the map SDK's transit drawing layer. */
public class TransitLayer extends Layer {
    public TransitLayer(int type) {
        super(type);
    }
}
