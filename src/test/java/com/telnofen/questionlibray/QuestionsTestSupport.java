package com.telnofen.questionlibray;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obdera.stubserver.StubServer;
import com.telnofen.questionlibray.common.session.UserSession;

import java.io.IOException;


/** What the Q&A tests share: the stand-in server, the signed-in user, waiting for answers, finding texts. */
public final class QuestionsTestSupport {

    public static final String USER = "u100";

    private QuestionsTestSupport() {
    }

    public static StubServer server() throws IOException {
        return StubServer.start();
    }

    public static JsonObject db() throws IOException {
        return server().seed("questions").getAsJsonObject();
    }

    /**
     * The user signed in to the Q&A library (what PageNavigator.onUserLogin keeps in the session
     * for the site whose accounts the library shares).
     */
    public static void signIn() {
        UserSession.userId = USER;
    }

    /** A screen of the app to start others from, as the app's callers do. */
    public static Activity caller() {
        return org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads), 10 s at most. */

    /** Lays the activity out on a phone-sized screen, so lists bind their rows. */

    /** The first shown text view whose text contains the text, or null. */

    /** A field of the object or of a class it extends (the base screens keep their title bar in one). */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object object, String name) throws ReflectiveOperationException {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    public static JsonObject question(String id) throws IOException {
        for (JsonElement e : db().getAsJsonArray("questions")) {
            if (e.getAsJsonObject().get("questionID").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static JsonObject questionTitled(String title) throws IOException {
        for (JsonElement e : db().getAsJsonArray("questions")) {
            if (e.getAsJsonObject().get("questionTitle").getAsString().equals(title)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static JsonArray array(String key) throws IOException {
        return db().getAsJsonArray(key);
    }
}
