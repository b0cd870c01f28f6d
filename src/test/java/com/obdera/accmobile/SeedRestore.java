package com.obdera.accmobile;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obdera.stubserver.StubServer;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

import java.util.ArrayList;
import java.util.Map;

/**
 * Puts the named seed documents of the stand-in back as they were before each test, in place (the
 * routes keep the documents and some of their lists), for tests that change them or whose app posts
 * do: the tests of a JVM share one stand-in.
 */
public final class SeedRestore implements TestRule {

    private final String[] names;

    public SeedRestore(String... names) {
        this.names = names;
    }

    @Override
    public Statement apply(final Statement base, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                JsonObject[] docs = new JsonObject[names.length];
                JsonObject[] copies = new JsonObject[names.length];
                for (int i = 0; i < names.length; i++) {
                    docs[i] = StubServer.start().seed(names[i]).getAsJsonObject();
                    copies[i] = docs[i].deepCopy();
                }
                try {
                    base.evaluate();
                } finally {
                    for (int i = 0; i < names.length; i++) {
                        restore(docs[i], copies[i]);
                    }
                }
            }
        };
    }

    /** Makes live equal to copy, keeping live's objects and arrays (routes hold some of them). */
    private static void restore(JsonObject live, JsonObject copy) {
        for (String key : new ArrayList<>(live.keySet())) {
            if (!copy.has(key)) {
                live.remove(key);
            }
        }
        for (Map.Entry<String, JsonElement> e : copy.entrySet()) {
            JsonElement was = live.get(e.getKey());
            if (was != null && was.isJsonObject() && e.getValue().isJsonObject()) {
                restore(was.getAsJsonObject(), e.getValue().getAsJsonObject());
            } else if (was != null && was.isJsonArray() && e.getValue().isJsonArray()) {
                restore(was.getAsJsonArray(), e.getValue().getAsJsonArray());
            } else {
                live.add(e.getKey(), e.getValue());
            }
        }
    }

    private static void restore(JsonArray live, JsonArray copy) {
        while (live.size() > copy.size()) {
            live.remove(live.size() - 1);
        }
        for (int i = 0; i < copy.size(); i++) {
            JsonElement was = i < live.size() ? live.get(i) : null;
            if (was != null && was.isJsonObject() && copy.get(i).isJsonObject()) {
                restore(was.getAsJsonObject(), copy.get(i).getAsJsonObject());
            } else if (was != null && was.isJsonArray() && copy.get(i).isJsonArray()) {
                restore(was.getAsJsonArray(), copy.get(i).getAsJsonArray());
            } else if (was != null) {
                live.set(i, copy.get(i));
            } else {
                live.add(copy.get(i));
            }
        }
    }
}
