/*
 * A bound client adds CloudListeners through the binder, then calls addResource, addChannel or
 * removeResource, each of which writes DataManager for the stored school and user before
 * notifying.
 */
package com.gartetor.logic;

// Stand-in for the shared library's cloud subscription service. There is no server: adding and
// removing write the local DataManager, sync does nothing, and after each change the listeners
// hear onUpdated() and then onFinished() on the main thread.

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.core.data.DataManager;
import app.core.prefs.UserPrefs;

import com.gartetor.document.RssChannelInfo;

import java.util.ArrayList;
import java.util.List;

public class RssCloudService extends Service {
    public static String SERVICE_ACTION = "com.gartetor.logic.RssCloudService";

    public interface CloudListener {
        void onUpdated();

        void onFinished();
    }

    private final CloudBinder binder = new CloudBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class CloudBinder extends Binder {
        private final List<CloudListener> listeners = new ArrayList<CloudListener>();
        private boolean syncing;

        public void addListener(CloudListener listener) {
            // A listener added twice still hears each change only once.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void removeListener(CloudListener listener) {
            listeners.remove(listener);
        }

        /** Nothing to fetch: the subscriptions live only on this device. */
        public void syncSubscriptions() {
        }

        public void setSyncing(boolean syncing) {
            this.syncing = syncing;
        }

        public void addResource(String cataId, String key, String name, int type) {
            RssChannelInfo channel = new RssChannelInfo();
            channel.setUuid(key);
            channel.setChannelName(name);
            channel.setCataId(cataId);
            channel.setResourceType(type);
            add(channel);
        }

        public void addChannel(String uuid, String name, String cataId, String imgUrl) {
            RssChannelInfo channel = new RssChannelInfo();
            channel.setUuid(uuid);
            channel.setChannelName(name);
            channel.setCataId(cataId);
            channel.coverUrl = imgUrl;
            add(channel);
        }

        public void removeResource(String key, int type) {
            Context c = RssCloudService.this;
            DataManager.getInstance(c).removeChannel(key, UserPrefs.getSchoolId(c), UserPrefs.getUserId(c));
            notifyChanged();
        }

        private void add(RssChannelInfo channel) {
            Context c = RssCloudService.this;
            DataManager store = DataManager.getInstance(c);
            // A channel the screen has stored already keeps its cover and URL.
            if (!store.isSubscribed(channel.getUuid(), UserPrefs.getUserId(c), UserPrefs.getUserName(c))) {
                store.addChannel(channel, UserPrefs.getSchoolId(c), UserPrefs.getUserId(c));
            }
            notifyChanged();
        }

        private void notifyChanged() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Copying the list lets a listener remove itself during its callback without
                    // breaking the loop.
                    for (CloudListener listener : new ArrayList<CloudListener>(listeners)) {
                        listener.onUpdated();
                        listener.onFinished();
                    }
                }
            });
        }
    }
}
