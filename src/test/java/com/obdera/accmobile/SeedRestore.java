package com.obdera.accmobile;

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
 * routes keep the documents themselves), for tests whose app posts change them: the tests of a JVM
 * share one stand-in.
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
                        for (String key : new ArrayList<>(docs[i].keySet())) {
                            docs[i].remove(key);
                        }
                        for (Map.Entry<String, JsonElement> e : copies[i].entrySet()) {
                            docs[i].add(e.getKey(), e.getValue());
                        }
                    }
                }
            }
        };
    }
}
