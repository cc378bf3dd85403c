// Stands in for the React Native fork's com.facebook.react.infra.ReactSSRDataManager (not served):
// holds a page's server-side-render data keyed by its url until the page takes or drops it.
package com.facebook.react.infra;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class ReactSSRDataManager {
    private static final ReactSSRDataManager INSTANCE = new ReactSSRDataManager();

    private final ConcurrentHashMap<String, ArrayList<UISequenceData>> sequenceData = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, String> businessServerData = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Object> observableData = new ConcurrentHashMap<>();

    public static ReactSSRDataManager getInstance() {
        return INSTANCE;
    }

    public void setSequenceData(String url, List<UISequenceData> data) {
        sequenceData.put(url, new ArrayList<>(data));
    }

    public ArrayList<UISequenceData> getSequenceData(String url) {
        return sequenceData.get(url);
    }

    public void removeSequenceData(String url) {
        if (url != null) sequenceData.remove(url);
    }

    public void setBusinessServerData(String url, String data) {
        if (data == null) businessServerData.remove(url);
        else businessServerData.put(url, data);
    }

    public String getBusinessServerData(String url) {
        return businessServerData.get(url);
    }

    public void removeBusinessServerData(String url) {
        if (url != null) businessServerData.remove(url);
    }

    public void setObservableData(String url, Object observable) {
        observableData.put(url, observable);
    }

    public Object getAndRemoveObservableData(String url) {
        return observableData.remove(url);
    }

    public void removeObservableData(String url) {
        if (url != null) observableData.remove(url);
    }
}
