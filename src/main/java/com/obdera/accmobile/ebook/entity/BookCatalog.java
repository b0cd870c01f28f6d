/*
 * Keeps one process-wide table of contents for the e-book being read. loadCatalog parses an XML
 * catalog file into a tree of versions (EbookDetail), sections (CatalogSection) and pages
 * (HtmlChapter), and getPages flattens that tree into the reading-order list that the other
 * methods address by catalog index. That flat list is built on first use, gets saved page counts
 * from BookLocalStore and a "cached" budget, and is rebuilt after each new load. The page-turn
 * check, the progress text and the memory-release methods all index into it, so loadCatalog must
 * run before they mean anything; reset drops the whole singleton.
 */
package com.obdera.accmobile.ebook.entity;

import android.content.Context;

import com.obdera.accmobile.ebook.element.ContentElement;
import com.obdera.accmobile.ebook.db.BookLocalStore;
import com.obdera.accmobile.ebook.setting.ReadSettings;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.XmlUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BookCatalog {

    /**
     * Lazily created by getInstance and set back to null by reset; every static helper here goes
     * through it.
     */
    private static BookCatalog instance = null;

    public String type;
    public String bookId;
    public String bookMajorId;
    public String bookName;
    public String creator;
    public String audition;
    /**
     * Parsed version tree; replaced with a new list each time a Catalog element is read.
     */
    public List<EbookDetail> chapters = new ArrayList<EbookDetail>();
    /**
     * Path of the catalog now loaded; loadCatalog skips reloading when it is asked for the same
     * path again.
     */
    public String catalogPath;
    public String pathUrl;
    /**
     * Flat reading-order list derived from chapters; null means it still has to be built, which
     * getPages does on its next call.
     */
    private List<HtmlChapter> pages;
    public String padUrl;

    private BookCatalog() {
    }

    public static BookCatalog getInstance() {
        if (instance == null) {
            instance = new BookCatalog();
        }

        return instance;
    }

    /**
     * Lists are cleared before the instance is dropped, so any caller still holding the old pages
     * or chapters list sees it empty; the next getInstance returns a fresh, unloaded catalog.
     */
    public static void reset() {
        if (instance != null) {
            if (instance.pages != null) {
                instance.pages.clear();
            }
            if (instance.chapters != null) {
                instance.chapters.clear();
            }
        }
        instance = null;
    }

    /**
     * 翻页条件校验
     */
    public static boolean isPageAvailable(Context context, int catalogIndex,
                                          int pageIndex) {
        boolean flag = false;
        List<Page> pageBreaks;
        List<ContentElement> contents;
        // Index bounds are checked first, so an unloaded catalog or an out-of-range catalogIndex
        // returns false without loading anything.
        if (BookCatalog.getInstance().getPages() != null
                && BookCatalog.getInstance().getPages().size() > catalogIndex
                && catalogIndex >= 0 && pageIndex >= 0) {
            // Any failure while loading the chapter's page breaks or content items makes the page
            // unavailable rather than passing the exception on.
            try {
                pageBreaks = BookCatalog.getInstance().getPages()
                        .get(catalogIndex).loadPageBreaks(context);
                contents = BookCatalog.getInstance().getPages().get(catalogIndex)
                        .loadItems(context);
            } catch (Exception e) {
                e.printStackTrace();
                return flag;
            }

            // True only when both lists are non-empty and pageIndex is inside the page breaks;
            // with 5 breaks, pageIndex 4 passes and 5 fails.
            flag = pageBreaks != null && pageBreaks.size() != 0
                    && contents != null && contents.size() != 0
                    && pageIndex >= 0 && pageIndex < pageBreaks.size();
        }

        return flag;
    }

    public void loadCatalog(String path, String bookMajorId) {
        // A call for the same path, or for the bookMajorId the singleton already holds, returns at
        // once and keeps the current tree and flat list.
        if (this.catalogPath != null && this.catalogPath.equals(path)
                || (bookMajorId != null && bookMajorId
                .equals(instance.bookMajorId))) {
            return;
        }

        FileInputStream inputStream = null;
        try {
            // Path is recorded and the flat list dropped before parsing, so getPages rebuilds from
            // the new tree; on failure the catch clears the path again so a later call with the
            // same path retries.
            this.catalogPath = path;
            pages = null;

            inputStream = new FileInputStream(new File(path));
            Document document = XmlUtil.toDocument(XmlUtil.readStream(inputStream));
            Element rootElement = document.getDocumentElement();

            NodeList nodeList = rootElement.getChildNodes();
            int len = nodeList.getLength();
            for (int i = 0; nodeList != null && i < len; i++) {
                Node childNode = nodeList.item(i);
                String childNodeName = childNode.getNodeName();

                // Root child names are matched exactly and by case, so "pathurl" differs from
                // "pathUrl"; bookMajorId is recorded only when an Id element is present.
                if ("Id".equals(childNodeName)) {
                    instance.bookId = childNode.getTextContent();
                    instance.bookMajorId = bookMajorId;
                } else if ("Name".equals(childNodeName)) {
                    instance.bookName = childNode.getTextContent();
                } else if ("Audition".equals(childNodeName)) {
                    instance.audition = childNode.getTextContent();
                } else if ("Creator".equals(childNodeName)) {
                    instance.creator = childNode.getTextContent();
                } else if ("Catalog".equals(childNodeName)) {
                    instance.chapters = new ArrayList<EbookDetail>();
                    NodeList children = childNode.getChildNodes();
                    for (int j = 0; children != null
                            && j < children.getLength(); j++) {
                        // Only element nodes become versions; whitespace text and comments between
                        // them are skipped.
                        if (children.item(j).getNodeType() == Node.ELEMENT_NODE) {
                            instance.chapters.add(parseChapter(children
                                    .item(j)));
                        }
                    }
                } else if ("type".equals(childNodeName)) {
                    instance.type = childNode.getTextContent();
                } else if ("padUrl".equals(childNodeName)) {
                    instance.padUrl = childNode.getTextContent();
                } else if ("pathurl".equals(childNodeName)) {
                    instance.pathUrl = childNode.getTextContent();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("BookCatalog", "setData... exception = " + e.getMessage());
            // Fields already set from elements read before the failure keep their new values; only
            // the path and bookMajorId are cleared.
            this.catalogPath = null;
            this.bookMajorId = null;
        } finally {
            // The stream is closed whether parsing succeeded or not; a failure while closing is
            // only printed.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the version's attributes as they stand: id into title, name into code, link into
     * author, size into publisher; attributes it does not know are ignored.
     */
    private EbookDetail parseChapter(Node chapter) {
        String id;
        String name;
        EbookDetail verison = new EbookDetail();
        NamedNodeMap attrs = chapter.getAttributes();
        NodeList children = chapter.getChildNodes();

        verison.volumes = new ArrayList<CatalogSection>();
        if (attrs != null) {
            for (int i = 0; i < attrs.getLength(); i++) {
                name = attrs.item(i).getNodeName();
                if ("id".equals(name)) {
                    id = attrs.item(i).getNodeValue();
                    verison.title = id;
                } else if ("name".equals(name)) {
                    name = attrs.item(i).getNodeValue();
                    verison.code = name;
                } else if ("link".equals(name)) {
                    name = attrs.item(i).getNodeValue();
                    verison.author = name;
                } else if ("size".equals(name)) {
                    verison.publisher = attrs.item(i).getNodeValue();
                }
            }
        }

        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
                // Each section is handed the version's code as its version name and title as its
                // version id, which later become parentName and parentId.
                verison.volumes.add(parseSection(children.item(i), verison.code, verison.title));
            }
        }

        return verison;
    }

    private CatalogSection parseSection(Node section, String versionName,
                                        String versionId) {
        String id;
        String name;
        CatalogSection chapter = new CatalogSection();
        chapter.parentId = versionId;
        chapter.parentName = versionName;
        NamedNodeMap attrs = section.getAttributes();
        NodeList entries = section.getChildNodes();

        chapter.children = new ArrayList<HtmlChapter>();
        if (attrs != null) {
            for (int i = 0; i < attrs.getLength(); i++) {
                name = attrs.item(i).getNodeName();
                if ("id".equals(name)) {
                    id = attrs.item(i).getNodeValue();
                    chapter.id = id;
                } else if ("name".equals(name)) {
                    name = attrs.item(i).getNodeValue();
                    chapter.name = name;
                } else if ("qflag".equals(name)) {
                    id = attrs.item(i).getNodeValue();
                    // Only the exact text "true" sets the flag; "TRUE", "1" or a missing attribute
                    // leave it false.
                    chapter.qFlag = "true".equals(id);
                } else if ("link".equals(name)) {
                    chapter.link = attrs.item(i).getNodeValue();
                } else if ("size".equals(name)) {
                    chapter.size = attrs.item(i).getNodeValue();
                }
            }
        }

        // Every element child becomes one page entry carrying its section's name and id and its
        // version's name and id.
        for (int i = 0; i < entries.getLength(); i++) {
            if (entries.item(i).getNodeType() == Node.ELEMENT_NODE) {
                chapter.children.add(parsePage(entries.item(i), chapter.name, versionName,
                        chapter.id, versionId));
            }
        }

        return chapter;
    }

    private HtmlChapter parsePage(Node page, String sectionName, String versionName, String sectionId,
                                  String versionId) {
        String id;
        String name;
        HtmlChapter htmlChapter = null;
        // Returns null for a non-element node, though parseSection only passes element nodes here.
        if (page.getNodeType() == Node.ELEMENT_NODE) {
            htmlChapter = new HtmlChapter();
            // A version without an id gives an empty cache key rather than null.
            if (versionId == null) {
                htmlChapter.setCacheKey("");
            } else {
                htmlChapter.setCacheKey(versionId);
            }
            // getTextContent joins the text of all descendants, so nested markup inside the page
            // element ends up in the title.
            htmlChapter.title = page.getTextContent();

            htmlChapter.name = sectionName;
            htmlChapter.sourceId = versionName;
            htmlChapter.label = sectionId;

            NamedNodeMap attrs = page.getAttributes();

            if (attrs != null) {
                for (int i = 0; i < attrs.getLength(); i++) {
                    name = attrs.item(i).getNodeName();
                    if ("id".equals(name)) {
                        id = attrs.item(i).getNodeValue();
                        htmlChapter.chapterId = id;
                    } else if ("qflag".equals(name)) {
                        id = attrs.item(i).getNodeValue();
                        htmlChapter.hasImages = "true".equals(id);
                    } else if ("link".equals(name)) {
                        name = attrs.item(i).getNodeValue();
                        htmlChapter.path = name;
                    } else if ("size".equals(name)) {
                        // The size attribute goes into chapterText, which getProgressText later
                        // parses as a number and uses as this page's weight.
                        htmlChapter.chapterText = attrs.item(i).getNodeValue();
                    }
                }
            }
        }

        return htmlChapter;
    }

    /**
     * Searches the pages field directly without building it, so it returns -1 until getPages has
     * run; otherwise it gives the first case-insensitive match, for example "C02" finds an entry
     * with chapterId "c02".
     */
    public int findPageIndex(String chapterId) {
        if (pages != null) {
            for (int i = 0; i < pages.size(); i++) {
                if (pages.get(i).chapterId.equalsIgnoreCase(chapterId)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Keeps content only for the current entry and one on either side: with currentIndex 5,
     * entries 4, 5 and 6 are kept and all others are cleared; with 0, entries 0 and 1 are kept.
     */
    public void recycleDistantPages(int currentIndex) {
        int size = pages != null ? pages.size() : 0;
        for (int i = 0; i < size; i++) {
            if (i < currentIndex - 1 || i > currentIndex + 1) {
                pages.get(i).clearContents();
            }
        }
    }

    /**
     * 获取阅读进度
     */
    public String getProgressText(Context context, int catalogIndex, int pageIndex) {
        String progress = "";
        try {
            // Negative indexes give empty text at once rather than falling through to the bounds
            // checks.
            if (catalogIndex < 0 || pageIndex < 0) {
                return "";
            }
            // Needs the flat list built and the current entry's page breaks already loaded, with
            // pageIndex inside them; otherwise the result stays empty.
            if (BookCatalog.getInstance().getPages() != null
                    && BookCatalog.getInstance().getPages().size() > catalogIndex
                    && BookCatalog.getInstance().getPages()
                    .get(catalogIndex).pageBreaks != null
                    && BookCatalog.getInstance().getPages()
                    .get(catalogIndex).pageBreaks.size() > pageIndex) {
                float htmlCount = 0f;
                float sum = 0f;
                float flag = 0f;
                boolean flag2 = true;

                // Adds every entry's size into the total, the sizes of entries before catalogIndex
                // into sum, and the current entry's size into flag; one entry with empty size text
                // stops the loop and leaves the result empty.
                for (int i = 0; i < BookCatalog.getInstance().getPages().size(); i++) {
                    if (!StringUtil.isNotNull(BookCatalog.getInstance().getPages()
                            .get(i).chapterText)) {
                        flag2 = false;
                        break;
                    }
                    // A size that is not a whole number makes parseLong throw, which the outer
                    // catch turns into empty text.
                    htmlCount += Long.parseLong(BookCatalog.getInstance()
                            .getPages().get(i).chapterText);

                    if (catalogIndex > i) {
                        sum += Long.parseLong(BookCatalog.getInstance()
                                .getPages().get(i).chapterText);
                    } else if (catalogIndex == i) {
                        flag += Long.parseLong(BookCatalog.getInstance()
                                .getPages().get(i).chapterText);
                    }
                }
                if (flag2) {
                    //防止出现100%进度对应的htmlData与页码对不上
                    //当页码是最后一页时html进度为1即100%
                    if (catalogIndex == BookCatalog.getInstance().getPages().size() - 1 &&
                            BookCatalog.getInstance().getPages().get(catalogIndex).loadPageBreaks(context).size() - 1 == pageIndex) {
                        progress = new DecimalFormat("##0.00").format(100f);
                    } else {
                        // Sizes 100, 300 and 600 give a total of 1000; at catalogIndex 1, page 2
                        // of 4, this is 0.1 plus 0.5 times 0.3, printed as "25.00".
                        float 前html部分进度占比 = sum / htmlCount;
                        float 后html部分进度占比 = flag / htmlCount;

                        float 现在html所占htmls份量 = pageIndex
                                / (float) BookCatalog.getInstance().getPages()
                                .get(catalogIndex).loadPageBreaks(context)
                                .size();

                        float 整本的进度 = (前html部分进度占比 + 现在html所占htmls份量
                                * 后html部分进度占比) * 100;

                        progress = new DecimalFormat("##0.00").format(整本的进度);
                    }
                }
            }
        } catch (Exception e) {
            progress = "";
        }

        // Text containing "nan" in any letter case becomes empty; a total size of 0 makes the
        // ratios 0/0, which is NaN.
        if (progress.toLowerCase(Locale.getDefault()).contains("nan")) {
            progress = "";
        }
        return progress;
    }


    public List<HtmlChapter> getPages() {
        int cacheSize = 0;
        // audition must be empty or an integer string, since parseInt throws on anything else; its
        // value is how many leading entries get marked cached.
        if (StringUtil.isNotNull(audition)) {
            cacheSize = Integer.parseInt(audition);
        }

        if (pages == null) {
            // Saved page counts are looked up under a key built from the current font size and
            // line spacing, so each reading layout keeps its own counts per chapter id.
            String key = "size" + ReadSettings.getInstance().getFontSize() + "line"
                    + ReadSettings.getInstance().getLineSpacing();
            Map<String, Integer> pageNums = new BookLocalStore().getPageWidths(bookMajorId, key + "");

            pages = new ArrayList<HtmlChapter>();
            EbookDetail everyVersion;
            CatalogSection everySection;
            HtmlChapter htmlDetail;
            HtmlChapter everyHtmlDetail;
            boolean isCache;

            for (int i = 0; i < chapters.size(); i++) {
                everyVersion = chapters.get(i);

                // A version with no sections but with a link stands in as one page of its own,
                // built from its attributes and counted against the cache budget.
                if (everyVersion.volumes.size() == 0 && StringUtil.isNotNull(everyVersion.author)) {
                    htmlDetail = new HtmlChapter();
                    htmlDetail.name = everyVersion.code;
                    htmlDetail.chapterId = everyVersion.title;
                    htmlDetail.label = everyVersion.title;
                    htmlDetail.path = everyVersion.author;
                    htmlDetail.chapterText = everyVersion.publisher;
                    htmlDetail.title = everyVersion.code;
                    //版本或section类型：2
                    htmlDetail.loadState = 2;
                    htmlDetail.sourceId = everyVersion.code;
                    htmlDetail.setCacheKey(everyVersion.title);
                    Integer ps = pageNums.get(htmlDetail.chapterId);
                    // Only a saved count above zero is copied in; a missing or zero count leaves
                    // the entry's currentPage as it was.
                    if (ps != null && ps > 0) {
                        htmlDetail.currentPage = ps;
                    }

                    isCache = false;
                    if (cacheSize > 0) {
                        cacheSize--;
                        isCache = true;
                    }
                    if (isCache) {
                        htmlDetail.cached = true;
                    }
                    pages.add(htmlDetail);
                }
                for (int j = 0; j < everyVersion.volumes.size(); j++) {
                    everySection = everyVersion.volumes.get(j);
                    // A section with no pages but with a link also becomes one entry; unlike
                    // version and page entries it never takes from the cache budget or gets marked
                    // cached.
                    if (everySection.children.size() == 0 && StringUtil.isNotNull(everySection.link)) {
                        htmlDetail = new HtmlChapter();
                        htmlDetail.name = everySection.name;
                        htmlDetail.chapterId = everySection.id;
                        htmlDetail.label = everySection.id;
                        htmlDetail.path = everySection.link;
                        htmlDetail.chapterText = everySection.size;
                        htmlDetail.title = everySection.name;
                        //版本或section类型：1
                        htmlDetail.loadState = 1;
                        htmlDetail.sourceId = everySection.name;
                        htmlDetail.setCacheKey(everySection.parentId);
                        Integer ps = pageNums.get(htmlDetail.chapterId);
                        if (ps != null && ps > 0) {
                            htmlDetail.currentPage = ps;
                        }
                        htmlDetail.hasImages = everySection.qFlag;
                        pages.add(htmlDetail);

                    }
                    // Page entries are the same objects held in the parsed tree, so setting
                    // currentPage and cached here also changes them in chapters; with audition "3"
                    // and one version-level entry first, that entry and the next two pages are
                    // marked cached.
                    for (int k = 0; k < everySection.children.size(); k++) {
                        isCache = false;
                        if (cacheSize > 0) {
                            cacheSize--;
                            isCache = true;
                        }
                        everyHtmlDetail = everySection.children.get(k);
                        Integer ps = pageNums.get(everyHtmlDetail.chapterId);
                        if (ps != null && ps > 0) {
                            everyHtmlDetail.currentPage = ps;
                        }
                        if (isCache) {
                            everyHtmlDetail.cached = true;
                        }


                        pages.add(everyHtmlDetail);
                    }
                }
            }
        }

        return pages;
    }

    /**
     * 清除缓存数据
     */
    public void clearPageData() {
        // Releases loaded content and page breaks for every entry but keeps the list and the
        // entries, so isPageAvailable and getProgressText have to load them again.
        if (pages != null && pages.size() > 0) {
            for (HtmlChapter s : pages) {
                s.contents = null;
                s.pageBreaks = null;
            }
        }
    }
}
