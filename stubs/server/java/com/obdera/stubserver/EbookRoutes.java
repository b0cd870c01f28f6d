/*
 * Stand-in server paths of the e-book part (store home and categories, tutorship categories and
 * subjects, book lists, a subject's list kept to the filter chosen (format, type, state), free books,
 * book details with reviews, catalog, a book's trial copy (its reading catalog and free pages), bookshelf,
 * download addresses, a bought book's unpacking key and its zip, the read count of a free book), answered from seed/ebook.json. The books
 * bought are kept per user (uid) in "boughtBooks", as the buy part keeps carts. A review the
 * app publishes is kept and is in the book's review list on the next read; a free book opened in the reader counts one read more. The paths are those EbookUrlFactory gives (the
 * "ebookapi" setting, then /ebook/<request type>), and the review address of the settings file (PUBLISHSPEECHURL).
 */
package com.obdera.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class EbookRoutes implements StubServer.Routes {

    private JsonObject seed;

    @Override
    public void register(StubServer server) {
        seed = server.seed("ebook").getAsJsonObject();
        server.on("/ebook/ebook_get_shop_home", r -> answer("1", "homeList", seed.get("homeList")));
        server.on("/ebook/ebook_get_shop_category", r -> answer("1", "categoryList", seed.get("categoryList")));
        server.on("/ebook/ebook_get_book_list", r -> answer("1", "bookListInfo", books(r.param("categoryID", ""))));
        server.on("/ebook/gettutorship", r -> answer(1, "CourseEduTypeList", seed.get("courseEduTypes")));
        // the store's category page sends its courseEduID under the name "" (BookCityClassifyActivity); 0 names none
        server.on("/ebook/gettutorshipsubject", r -> answer(1, "CourseEduSubjectList", bySubjectCourse(r.param("courseEduID", r.param("", "")))));
        server.on("/ebook/getsubjectbooks", r -> answer(1, "bookListInfo", books(r.param("eduSubjectID", ""))));
        server.on("/ebook/getscreensubjectbooks", this::filteredBooks);
        server.on("/ebook/getcityclassifyscreen", r -> answer("1", "data", seed.get("filters")));
        server.on("/ebook/getfreebookclassify", r -> answer(1, "freeShopList", seed.get("freeClassify")));
        server.on("/ebook/getclassifybookdetails", r -> answer(1, "freeShopList", freeBooks(r.param("typeID", ""))));
        server.on("/ebook/getbookdetailsandcommend", this::freeDetail);
        server.on("/ebook/getbookdetails", this::detail);
        // the reader asks by ebookid for a book's trial copy (seed trialBooks): its reading catalog, then its free pages
        server.on("/ebook/getbookcatelog", r -> seed.getAsJsonObject("trialBooks").has(r.param("ebookid", ""))
                ? seed.getAsJsonObject("trialBooks").getAsJsonObject(r.param("ebookid")).get("catalog.xml").getAsString()
                : catalog(r.param("", "")));
        server.on("/ebook/getshlefuserbuybook", this::shelf);
        server.on("/ebook/getshlefbuybookdowloadurl", this::downloadUrls);
        server.on("/PUBLISHSPEECHURL", this::publish);
        server.on("/ebook/getbookkey", this::bookKey);
        server.on("/mobileapi/UPDATEREADNUM", this::countRead);
        // A free book's text, which the TXT reader downloads.
        for (Map.Entry<String, JsonElement> book : seed.getAsJsonObject("freeTexts").entrySet()) {
            final String text = book.getValue().getAsString();
            server.on("/ebook/free" + book.getKey() + ".txt", r -> text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        for (Map.Entry<String, JsonElement> book : seed.getAsJsonObject("trialBooks").entrySet()) {
            for (Map.Entry<String, JsonElement> file : book.getValue().getAsJsonObject().entrySet()) {
                final String text = file.getValue().getAsString();
                server.on("/ebook/trial/" + book.getKey() + "/" + file.getKey(), r -> text);
            }
        }
        for (Map.Entry<String, JsonElement> book : seed.getAsJsonObject("bookFiles").entrySet()) {
            final JsonObject files = book.getValue().getAsJsonObject();
            server.on("/ebook/file/" + book.getKey() + ".zip", r -> zip(files));
        }
    }

    /** A bought book's unpacking key; none for a book the user has no order of. */
    private Object bookKey(StubServer.Request r) {
        String id = r.param("ebookid", "");
        JsonObject o = new JsonObject();
        boolean bought = false;
        for (JsonElement e : boughtBooks(r.param("uid", ""))) {
            bought |= id.equals(e.getAsJsonObject().get("productID").getAsString());
        }
        JsonObject keys = seed.getAsJsonObject("bookKeys");
        if (!bought || !keys.has(id)) {
            o.addProperty("code", "0");
            return o;
        }
        o.addProperty("code", "1");
        o.addProperty("key", keys.get(id).getAsString());
        return o;
    }

    /** A book's catalog, which the details' 目录 asks for by its product id under the name ""; none for a book without one. */
    private String catalog(String productID) {
        JsonObject catalogs = seed.getAsJsonObject("catalog");
        return catalogs.has(productID) ? catalogs.get(productID).getAsString() : "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ebook/>";
    }

    /** A book's download: its files (seed bookFiles, path to text) packed in a zip. */
    private static byte[] zip(JsonObject files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, JsonElement> file : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static JsonObject answer(Object code, String key, JsonElement list) {
        JsonObject o = new JsonObject();
        if (code instanceof Integer) {
            o.addProperty("code", (Integer) code);
        } else {
            o.addProperty("code", String.valueOf(code));
        }
        o.addProperty("msg", "");
        o.add(key, list == null ? new JsonArray() : list.deepCopy());
        return o;
    }

    /** The books of a category or subject; all books when none is named. */
    private JsonArray books(String id) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("books")) {
            JsonObject b = e.getAsJsonObject();
            if (id.isEmpty() || id.equals(b.get("categoryID").getAsString()) || id.equals(b.get("eduSubjectID").getAsString())) {
                out.add(b.deepCopy());
            }
        }
        return out;
    }

    /**
     * A subject's books kept to the filter the user chose (seed "filters": option 0 全部 keeps all):
     * 格式 (isEbook) 1 电子书 / 2 纸质书, 类型 (productType) 1 教材 / 2 习题, 状态 (destine) 1 在售 / 2 预售.
     */
    private Object filteredBooks(StubServer.Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : books(r.param("eduSubjectID", ""))) {
            JsonObject b = e.getAsJsonObject();
            if (passes(b, "isEbook", r.param("isEbook", ""), 1, 0) && passes(b, "productType", r.param("productType", ""), 1, 2)
                    && passes(b, "destine", r.param("destine", ""), 0, 1)) {
                out.add(b);
            }
        }
        return answer(1, "bookListInfo", out);
    }

    /** Whether the book's field is the value of the chosen option (1: first, 2: second); none or 0 passes all. */
    private static boolean passes(JsonObject book, String field, String option, int first, int second) {
        return option.isEmpty() || "0".equals(option) || book.get(field).getAsInt() == ("1".equals(option) ? first : second);
    }

    private JsonArray bySubjectCourse(String courseEduID) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("subjects")) {
            if (courseEduID.isEmpty() || "0".equals(courseEduID) || courseEduID.equals(e.getAsJsonObject().get("CourseEduID").getAsString())) {
                out.add(e.deepCopy());
            }
        }
        return out;
    }

    private JsonArray freeBooks(String typeID) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("freeBooks")) {
            if (typeID.isEmpty() || typeID.equals(e.getAsJsonObject().get("typeID").getAsString())) {
                out.add(e.deepCopy());
            }
        }
        return out;
    }

    private Object freeDetail(StubServer.Request r) {
        String productID = r.param("productID", "");
        JsonArray book = new JsonArray();
        JsonArray others = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("freeBooks")) {
            (productID.equals(e.getAsJsonObject().get("productID").getAsString()) ? book : others).add(e.deepCopy());
        }
        JsonObject o = answer(book.size() > 0 ? 1 : 0, "freeShopList", book);
        o.add("freeShopOtherBookList", others);
        return o;
    }

    private Object detail(StubServer.Request r) {
        // The detail screens send the id as "prodectId".
        String productID = r.param("prodectId", r.param("productID", ""));
        JsonObject details = seed.getAsJsonObject("details");
        if (!details.has(productID)) {
            JsonObject none = new JsonObject();
            none.addProperty("code", 0);
            return none;
        }
        JsonObject o = details.getAsJsonObject(productID).deepCopy();
        JsonArray reviews = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("reviews")) {
            if (productID.equals(e.getAsJsonObject().get("productID").getAsString())) {
                reviews.add(e.deepCopy());
            }
        }
        o.add("reviewList", reviews);
        o.addProperty("reviewCnt", reviews.size());
        // Payment stand-in: a book is bought only by a member whose order of it is in boughtBooks.
        o.addProperty("flag", bought(r.param("uid", ""), productID) ? 1 : 0);
        return o;
    }

    /** Whether the member's orders (by e-book id, as the shelf lists them) hold this product's e-book. */
    private boolean bought(String user, String productID) {
        for (JsonElement e : seed.getAsJsonArray("books")) {
            JsonObject book = e.getAsJsonObject();
            if (productID.equals(book.get("productID").getAsString())) {
                for (JsonElement order : boughtBooks(user)) {
                    if (book.get("eBookID").getAsString().equals(order.getAsJsonObject().get("productID").getAsString())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The books the user bought; none for a user who bought none. */
    private JsonArray boughtBooks(String user) {
        JsonElement books = seed.getAsJsonObject("boughtBooks").get(user);
        return books == null ? new JsonArray() : books.getAsJsonArray();
    }

    private Object shelf(StubServer.Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "1");
        o.add("userOrderList", boughtBooks(r.param("uid", "")).deepCopy());
        o.add("recommendList", seed.getAsJsonArray("recommendBooks").deepCopy());
        return o;
    }

    private Object downloadUrls(StubServer.Request r) {
        JsonArray out = new JsonArray();
        String ids = "," + r.param("ebookIDs", "") + ",";
        for (JsonElement e : seed.getAsJsonArray("downloads")) {
            if (ids.contains("," + e.getAsJsonObject().get("ebookID").getAsString() + ",")) {
                out.add(e.deepCopy());
            }
        }
        return answer(1, "ebookList", out);
    }

    /** A free book opened in the reader: its read count, which the free-book lists show, goes up by one. */
    private synchronized Object countRead(StubServer.Request r) {
        for (JsonElement e : seed.getAsJsonArray("freeBooks")) {
            JsonObject book = e.getAsJsonObject();
            if (book.get("productID").getAsString().equals(r.param("productID", ""))) {
                book.addProperty("readNum", book.get("readNum").getAsInt() + 1);
                JsonObject ok = new JsonObject();
                ok.addProperty("code", "1");
                ok.addProperty("msg", "");
                return ok;
            }
        }
        JsonObject fail = new JsonObject();
        fail.addProperty("code", "0");
        fail.addProperty("msg", "no such book");
        return fail;
    }

    private Object publish(StubServer.Request r) {
        String content = r.param("context", "");
        if (content.isEmpty() || r.param("productID", "").isEmpty()) {
            JsonObject fail = new JsonObject();
            fail.addProperty("code", "0");
            fail.addProperty("msg", "评论内容不能为空");
            return fail;
        }
        JsonObject review = new JsonObject();
        review.addProperty("productID", Integer.parseInt(r.param("productID")));
        review.addProperty("context", content);
        review.addProperty("memberid", r.param("memberID", ""));
        review.addProperty("title", r.param("title", ""));
        seed.getAsJsonArray("reviews").add(review);
        JsonObject ok = new JsonObject();
        ok.addProperty("code", "1");
        ok.addProperty("msg", "发表成功");
        return ok;
    }
}
