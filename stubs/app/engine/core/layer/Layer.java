package app.engine.core.layer;

/** Stand-in for the map SDK's engine drawing layer. */
public class Layer {
    public final int type;

    public Layer(int type) {
        this.type = type;
    }
}
