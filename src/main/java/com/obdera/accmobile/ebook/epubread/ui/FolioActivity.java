/*
 * Reads an EPUB in three steps inside onCreate: openSource picks the input stream from the intent
 * extras, unpack writes the zip entries into cache/epub, and readSpine fills the chapters list in
 * spine order. Any exception along the way empties the list, and the activity then shows a toast
 * and finishes. After that, chapterIndex is the only changing state: the previous and next buttons
 * call showChapter one step either way.
 */
package com.obdera.accmobile.ebook.epubread.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * EPUB 阅读: opens an .epub (a raw resource, an asset or a file, as epub_source_type says; the
 * extra com.epubreader.epub_asset_path holds the resource id or the path), unpacks it into the
 * cache, reads its reading order (container.xml, then the package's spine) and shows the chapters
 * one at a time in a WebView, with previous and next.
 */
public class FolioActivity extends Activity {
	public static final String INTENT_EPUB_SOURCE_PATH = "com.epubreader.epub_asset_path";
	public static final String INTENT_EPUB_SOURCE_TYPE = "epub_source_type";

	public enum EpubSourceType {
		RAW, ASSESTS, SD_CARD
	}

	private final List<File> chapters = new ArrayList<File>();
	private int chapterIndex;
	private WebView webView;
	private TextView titleView;
	private TextView positionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folio);
		titleView = (TextView) findViewById(R.id.folio_title);
		webView = (WebView) findViewById(R.id.folio_web);
		webView.getSettings().setAllowFileAccess(true);
		positionView = (TextView) findViewById(R.id.folio_position);
		findViewById(R.id.folio_previous).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChapter(chapterIndex - 1);
			}
		});
		findViewById(R.id.folio_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChapter(chapterIndex + 1);
			}
		});
		// Both steps run in one try, so a missing extra, a bad archive or an unreadable package
		// all end in the same failure path below.
		try {
			File book = unpack(openSource());
			readSpine(book);
		} catch (Exception e) {
			// Drops any chapters readSpine added before it failed, so a partly read spine is never
			// shown.
			chapters.clear();
		}
		if (chapters.isEmpty()) {
			Toast.makeText(this, R.string.folio_open_failed, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		showChapter(0);
	}

	private InputStream openSource() throws IOException {
		// A missing or unknown type falls through to the file branch, which reads the extra as a
		// path.
		EpubSourceType type = (EpubSourceType) getIntent().getSerializableExtra(INTENT_EPUB_SOURCE_TYPE);
		if (type == EpubSourceType.RAW) {
			// The resource id is read as an int; without such an extra the default 0 is used.
			return getResources().openRawResource(getIntent().getIntExtra(INTENT_EPUB_SOURCE_PATH, 0));
		}
		String path = getIntent().getStringExtra(INTENT_EPUB_SOURCE_PATH);
		return type == EpubSourceType.ASSESTS ? getAssets().open(path) : new FileInputStream(path);
	}

	/** Unpacks the book into a fresh cache folder; entries that would land outside it are skipped. */
	private File unpack(InputStream source) throws IOException {
		File dir = new File(getCacheDir(), "epub");
		// Clears what an earlier book left behind, so files from two books never mix in the
		// folder.
		deleteAll(dir);
		dir.mkdirs();
		// The trailing separator matters: without it, a sibling such as cache/epub2/x would also
		// start with cache/epub and pass the check.
		String root = dir.getCanonicalPath() + File.separator;
		ZipInputStream zip = new ZipInputStream(source);
		try {
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				File target = new File(dir, entry.getName());
				if (!target.getCanonicalPath().startsWith(root)) {
					continue;
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Archives may list a file without listing its folders first, so the parent
				// folders are made here.
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				try {
					int n;
					// read returns -1 at the end of the current entry, not of the archive;
					// getNextEntry then moves on to the next one.
					while ((n = zip.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			}
		} finally {
			zip.close();
		}
		return dir;
	}

	/**
	 * Deletes depth first because File.delete cannot remove a non-empty folder; on a missing path,
	 * listFiles gives null and delete does nothing.
	 */
	private static void deleteAll(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteAll(child);
			}
		}
		file.delete();
	}

	/** The chapters in reading order: container.xml names the package, whose spine lists them. */
	private void readSpine(File book) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Document container = factory.newDocumentBuilder().parse(new File(book, "META-INF/container.xml"));
		// Only the first rootfile is used; its full-path is relative to the book root, for example
		// OEBPS/content.opf.
		String packagePath = ((Element) container.getElementsByTagName("rootfile").item(0)).getAttribute("full-path");
		File packageFile = new File(book, packagePath);
		Document opf = factory.newDocumentBuilder().parse(packageFile);
		// The factory is not namespace-aware, so this matches the literal tag name dc:title, and
		// the first match is shown.
		NodeList titles = opf.getElementsByTagName("dc:title");
		if (titles.getLength() > 0) {
			titleView.setText(titles.item(0).getTextContent());
		}
		Map<String, String> hrefs = new HashMap<String, String>();
		NodeList items = opf.getElementsByTagName("item");
		for (int i = 0; i < items.getLength(); i++) {
			Element item = (Element) items.item(i);
			// Maps manifest ids to hrefs; when two items share an id, the later one wins.
			hrefs.put(item.getAttribute("id"), item.getAttribute("href"));
		}
		NodeList spine = opf.getElementsByTagName("itemref");
		for (int i = 0; i < spine.getLength(); i++) {
			// Itemrefs whose idref has no manifest item are skipped. Hrefs resolve against the
			// package's folder: with OEBPS/content.opf and href text/ch1.xhtml, the file is
			// epub/OEBPS/text/ch1.xhtml.
			String href = hrefs.get(((Element) spine.item(i)).getAttribute("idref"));
			if (href != null) {
				chapters.add(new File(packageFile.getParentFile(), href));
			}
		}
	}

	private void showChapter(int index) {
		// Out-of-range indexes are ignored, so previous on the first chapter and next on the last
		// do nothing, and chapterIndex stays put.
		if (index < 0 || index >= chapters.size()) {
			return;
		}
		chapterIndex = index;
		webView.loadUrl("file://" + chapters.get(index).getAbsolutePath());
		// Shows a 1-based position: index 0 of 12 chapters reads 1/12.
		positionView.setText((index + 1) + "/" + chapters.size());
	}
}
