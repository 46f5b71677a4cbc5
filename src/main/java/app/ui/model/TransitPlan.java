/*
 * Summary of one transit plan: total time and distance, transfer count and walking distance, all 0
 * until set, plus type and node lists and nested child plans. SearchManager creates empty plans
 * and hands them to ResultParser before passing them to onTransit.
 */
package app.ui.model;

import java.util.ArrayList;

public class TransitPlan {
    public int totalTime = 0;
    public int totalDistance = 0;
    public int transfers = 0;
    public int walkDistance = 0;

    public ArrayList<TypeItem> types;
    public ArrayList<NodeInfo> items;
    /**
     * Plans of the same type nested below this one; null until it is set.
     */
    public ArrayList<TransitPlan> children;

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setTotalDistance(int totalDistance) {
        this.totalDistance = totalDistance;
    }

    public void setTransfers(int transfers) {
        this.transfers = transfers;
    }

    public void setWalkDistance(int walkDistance) {
        this.walkDistance = walkDistance;
    }

    public void setTypes(ArrayList<TypeItem> types) {
        this.types = types;
    }

    public void setItems(ArrayList<NodeInfo> items) {
        this.items = items;
    }

    public void setChildren(ArrayList<TransitPlan> children) {
        this.children = children;
    }
}
