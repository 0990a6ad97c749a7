// Stand-in for the Facebook SDK's game request content: message, recipients, title, object and action.
package com.facebook.share.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class GameRequestContent extends ShareContent {
    /**
     * Only SEND is defined here; the SDK's ActionType also has ASKFOR and TURN.
     */
    public enum ActionType {
        SEND
    }

    private final Bundle parameters;

    private GameRequestContent(Bundle parameters) {
        this.parameters = parameters;
    }

    @Override
    public Bundle getParameters() {
        return new Bundle(parameters);
    }

    public static final class Builder {
        private final Bundle parameters = new Bundle();

        /** The message. */
        public Builder a(String message) {
            parameters.putString("message", message);
            return this;
        }

        /** The recipients' ids. */
        public Builder a(List<String> recipients) {
            parameters.putStringArrayList("to", new ArrayList<>(recipients));
            return this;
        }

        /** The object id. */
        public Builder b(String objectId) {
            parameters.putString("object_id", objectId);
            return this;
        }

        /** The title. */
        public Builder c(String title) {
            parameters.putString("title", title);
            return this;
        }

        public Builder setActionType(ActionType actionType) {
            parameters.putString("action_type", actionType.name().toLowerCase());
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(new Bundle(parameters));
        }
    }
}
