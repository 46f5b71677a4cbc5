package app.contentcenter.subscription;

import android.widget.BaseAdapter;

import com.gartetor.document.IResourceInfo;

/**
 * Base of the content-centre list adapters; id is the catalog the row belongs to.
 */
public abstract class BaseResourceAdapter extends BaseAdapter {

    public interface ResourceActionListener {
        void onAddResource(String id, IResourceInfo resource);

        void onDeleteResource(String id, IResourceInfo resource);
    }
}
