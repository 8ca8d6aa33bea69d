package com.nf.analytics;

import com.nf.adapter.NFBaseAdapter;
import com.nf.util.NFBundle;

/**
 * Base of a game-analytics adapter: progression and resource actions and plain events.
 */
public abstract class GABase extends NFBaseAdapter {

    /**
     * Direction of a resource flow; the game passes it as an int (0, 1, 2).
     */
    public enum ResourceType {
        Undefined,
        Source,
        Sink;

        /**
         * The type of that number; Undefined for any other.
         */
        public static ResourceType valueOf(int value) {
            for (ResourceType type : values()) {
                if (type.ordinal() == value) {
                    return type;
                }
            }
            return Undefined;
        }
    }

    public abstract void onProcessAction(String gameAction, String levelUuid, String playUuid, String chapterId, float playTime);

    public abstract void onResourceAction(ResourceType gameAction, String type, float amount, String levelUuid, String playUuid);

    public abstract void onEvent(String eventName, NFBundle bundle);
}
