/*
 * Stand-in server paths of the tax law part (law lists by channel and area, search, categories,
 * areas, issuing organizations, the user's saved laws, a law's document page), answered from seed/taxrule.json and keeping
 * the laws a user saves. The paths end as the app's law host (settings key lawapi) and the
 * TAX_* keys of the settings give them.
 */
package com.obdera.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

public final class TaxRuleRoutes implements StubServer.Routes {

    private JsonObject seed;

    @Override
    public void register(StubServer server) {
        seed = server.seed("taxrule").getAsJsonObject();
        server.on("/lawapi/TAX_MAIN_NEW", r -> list(laws(r.param("area", ""), ""), 0, 5));
        server.on("/lawapi/TAX_MORE_NEWS", r -> list(laws(r.param("area", ""), r.param("type", "")),
                num(r.param("start", "0"), 0), num(r.param("end", "20"), 20)));
        server.on("/lawapi/TAX_SEARCH", this::search);
        server.on("/lawapi/api/law/getAreaList.shtm", r -> withList(seed.get("areas")));
        server.on("/lawapi/api/law/getCategoryList.shtm", r -> withList(seed.get("categories")));
        server.on("/lawapi/api/law/getPromulgationUnitList.shtm", r -> withList(seed.get("organizations")));
        server.on("/lawapi/law/", this::document);
        server.on("/lawapi/TAX_COLLECT", this::collect);
        server.on("/lawapi/TAX_GET_FAVOURITE", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : favourites(r.param("uid", ""))) {
                JsonObject law = law(id.getAsString());
                if (law != null) {
                    out.add(law);
                }
            }
            return withList(out);
        });
    }

    /** Laws of an area ("" or "0": every area) and channel type ("" every type). */
    private List<JsonObject> laws(String area, String type) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : seed.getAsJsonArray("laws")) {
            JsonObject law = e.getAsJsonObject();
            boolean areaOk = area.isEmpty() || "0".equals(area) || area.equals(law.get("area").getAsString());
            boolean typeOk = type.isEmpty() || type.equals(law.get("type").getAsString());
            if (areaOk && typeOk) {
                out.add(law);
            }
        }
        return out;
    }

    private Object search(StubServer.Request r) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject law : laws(r.param("area", ""), "")) {
            if (matches(law, "title", r.param("keyword", "")) && matches(law, "wenhao", r.param("wenhao", ""))
                    && same(law, "category", r.param("category", "")) && same(law, "piwenId", r.param("piwenId", ""))
                    && inColumn(law, r.param("columnId", ""))
                    && issuedWithin(law, r.param("bbdateStart", ""), r.param("bbdateEnd", ""))) {
                found.add(law);
            }
        }
        found.sort((a, b) -> a.get("bbdate").getAsString().compareTo(b.get("bbdate").getAsString()));
        if (!"1".equals(r.param("orderType", ""))) {
            java.util.Collections.reverse(found);
        }
        int start = num(r.param("start", "1"), 1);
        return list(found, start - 1, num(r.param("end", "10"), 10));
    }

    /** A law's document, the page its filepath names (/lawapi/law/{id}.html): its title, number and date of issue. */
    private Object document(StubServer.Request r) {
        JsonObject law = law(r.path.substring(r.path.lastIndexOf('/') + 1).replace(".html", ""));
        if (law == null) {
            return null;
        }
        String title = law.get("title").getAsString();
        return "<html><head><title>" + title + "</title></head><body><h3>" + title + "</h3><p>"
                + law.get("wenhao").getAsString() + " " + law.get("bbdate").getAsString() + "</p></body></html>";
    }

    private Object collect(StubServer.Request r) {
        JsonArray saved = favourites(r.param("uid", ""));
        String id = r.param("newsIds", "");
        JsonObject answer = new JsonObject();
        if (law(id) == null) {
            answer.addProperty("code", "0");
            answer.addProperty("msg", "法规不存在");
            return answer;
        }
        for (int i = saved.size() - 1; i >= 0; i--) {
            if (saved.get(i).getAsString().equals(id)) {
                saved.remove(i);
            }
        }
        boolean add = "1".equals(r.param("op", ""));
        if (add) {
            saved.add(id);
        }
        answer.addProperty("code", "1");
        answer.addProperty("msg", add ? "收藏成功" : "取消收藏成功");
        return answer;
    }

    private JsonArray favourites(String uid) {
        JsonObject all = seed.getAsJsonObject("favourites");
        if (!all.has(uid)) {
            all.add(uid, new JsonArray());
        }
        return all.getAsJsonArray(uid);
    }

    private JsonObject law(String id) {
        for (JsonElement e : seed.getAsJsonArray("laws")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether the law's category stands in the column (a category list asks by its column id; "" any). */
    private boolean inColumn(JsonObject law, String columnId) {
        if (columnId.isEmpty()) {
            return true;
        }
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject category = e.getAsJsonObject();
            if (category.get("id").getAsString().equals(law.get("category").getAsString())) {
                return columnId.equals(category.get("columnId").getAsString());
            }
        }
        return false;
    }

    /** Whether the law was issued within the search's dates (yyyy-M-d; an end left empty is open). */
    private static boolean issuedWithin(JsonObject law, String start, String end) {
        LocalDate issued = date(law.get("bbdate").getAsString());
        LocalDate from = date(start);
        LocalDate to = date(end);
        return (from == null || !issued.isBefore(from)) && (to == null || !issued.isAfter(to));
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text, DateTimeFormatter.ofPattern("yyyy-M-d"));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static boolean matches(JsonObject law, String field, String text) {
        return text.isEmpty() || law.get(field).getAsString().contains(text);
    }

    private static boolean same(JsonObject law, String field, String value) {
        return value.isEmpty() || "-1".equals(value) || law.get(field).getAsString().equals(value);
    }

    private static int num(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonObject list(List<JsonObject> laws, int from, int to) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(to, laws.size()); i++) {
            page.add(laws.get(i).deepCopy());
        }
        return withList(page);
    }

    private static JsonObject withList(JsonElement list) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "1");
        answer.add("list", list.deepCopy());
        return answer;
    }
}
