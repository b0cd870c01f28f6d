/*
 * Static parsers that turn server replies into entity objects and maps, plus one serializer that
 * goes the other way. The pull-parser methods read an InputStream as UTF-8 and walk START_TAG and
 * END_TAG events. For a nested list, an inner loop takes over the same parser until the list's
 * closing tag, and the outer loop resumes after it. Several methods also persist each item through
 * LocalCacheDao, LoginTypeService or CourseService as soon as it is complete. Each method catches
 * all exceptions and returns whatever it had built so far, and cursorToXml writes cursor rows as
 * XML nodes.
 */
package com.obdera.accmobile.jijiao.api;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Xml;

import com.obdera.accmobile.jijiao.entity.Field;
import com.obdera.accmobile.jijiao.entity.Knowledge;
import com.obdera.accmobile.jijiao.entity.LoginType;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Province;
import com.obdera.accmobile.jijiao.entity.Region;
import com.obdera.accmobile.jijiao.entity.User;
import com.obdera.accmobile.jijiao.entity.Video;
import com.obdera.accmobile.jijiao.entity.VideoChapter;
import com.obdera.accmobile.jijiao.service.CourseService;
import com.obdera.accmobile.jijiao.service.LocalCacheDao;
import com.obdera.accmobile.jijiao.service.LoginTypeService;
import com.obdera.framework.crypto.DecryptUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.TimeUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 解析XML工具类
 * 
 */
public class XmlParsers {
	/**
	 * 解析省市组
	 * 
	 * @param xmlObj
	 *            XML输入流（InputStream）
	 * @return 包含code和省份列表groups的Map
	 */
	public static Map<String, Object> parseProvinceGroups(Object xmlObj) {
		// The result holds "code", the text of the last code tag, and "groups". The groups entry
		// is put even when parsing fails, so it is never missing.
		Map<String, Object> baseMap = new HashMap<String, Object>();
		// 创建XMLPullParse
		XmlPullParser xmlParse = Xml.newPullParser();
		List<Province> groups = new ArrayList<Province>();
		try {
			// The cast is inside the try. A non-InputStream argument therefore lands in the catch,
			// and the method returns a map with only an empty groups list.
			xmlParse.setInput((InputStream) xmlObj, "utf-8");
			int event = xmlParse.getEventType();
			// 当前解析的省份
			Province province = null;
			while (event != xmlParse.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String name = xmlParse.getName();
					// Tags are matched case-sensitively here. Outside an alist, the id, index,
					// title, acode, isExam and isSimulation tags set fields on the current
					// province, which must have been created by an earlier a tag.
					if ("code".equals(name)) {
						baseMap.put("code", xmlParse.nextText());
					} else if ("a".equals(name)) {
						province = new Province();
					} else if ("id".equals(name)) {
						province.setId(xmlParse.nextText());
					} else if ("index".equals(name)) {
						province.setPosition(xmlParse.nextText());
					} else if ("title".equals(name)) {
						province.setTitle(xmlParse.nextText());
					} else if ("acode".equals(name)) {
						province.setCode(xmlParse.nextText());
					} else if ("isExam".equals(name)) {
						province.setIsExam(xmlParse.nextText());
					} else if ("isSimulation".equals(name)) {
						province.setIsSimulation(xmlParse.nextText());
					} else if ("alist".equals(name)) {
						List<Region> regions = new ArrayList<Region>();
						name = null;
						Region region = null;
						// getName() is null for text events, so the loop ends only on an element
						// named alist, which after the start tag is its end tag. The outer loop's
						// next() then moves past it.
						while (!"alist".equals(name)) {
							switch (event) {
							case XmlPullParser.START_TAG:
								if ("aShow".equals(xmlParse.getName())) {
									region = new Region();
								} else if ("id".equals(xmlParse.getName())) {
									region.setId(xmlParse.nextText());
								} else if ("isFree".equals(xmlParse.getName())) {
									region.setIsFree(xmlParse.nextText());
								} else if ("areaId".equals(xmlParse.getName())) {
									region.setAreaId(xmlParse.nextText());
								} else if ("IsShowReg".equals(xmlParse.getName())) {
									region.setIsShowReg(xmlParse.nextText());
								} else if ("isOpenAllFuncs".equals(xmlParse.getName())) {
									region.setIsOpenAllFuncs(xmlParse.nextText());
								} else if ("LockScreenSecond".equals(xmlParse.getName())) {
									region.setLockScreenSecond(xmlParse.nextText());
								} else if ("title".equals(xmlParse.getName())) {
									region.setTitle(xmlParse.nextText());
								} else if ("acode".equals(xmlParse.getName())) {
									region.setCode(xmlParse.nextText());
								} else if ("isExam".equals(xmlParse.getName())) {
									region.setIsExam(xmlParse.nextText());
								} else if ("isSimulation".equals(xmlParse.getName())) {
									region.setIsSimulation(xmlParse.nextText());
								}
								break;
							case XmlPullParser.END_TAG:
								if ("aShow".equals(xmlParse.getName())) {
									// A region takes its pid from the province id read so far, so
									// the province's id tag must come before its alist.
									region.setPid(province.getId());
									regions.add(region);
									// Each region is written to the local cache as soon as its
									// aShow closes, before the province itself is saved.
									LocalCacheDao.saveRegion(region);
								}
								break;
							}
							event = xmlParse.next();
							name = xmlParse.getName();
						}
						province.setRegions(regions);
					}
					break;
				case XmlPullParser.END_TAG:
					// A province is added to the list and cached when its a tag closes. If a parse
					// error comes later, the earlier provinces stay saved and in the returned
					// list.
					if ("a".equals(xmlParse.getName())) {
						groups.add(province);
						LocalCacheDao.saveProvince(province);
					}
					break;
				}
				event = xmlParse.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		baseMap.put("groups", groups);
		return baseMap;
	}

	/**
	 * 解析登录类型
	 * 
	 * @param xmlStream
	 * @return 一个登录类型的集合
	 */
	public static Map<String, Object> parseLoginTypes(Object xmlStream) {
		// The result holds "code" and "logintype", the list of LoginType objects. Tag names are
		// matched ignoring case.
		List<LoginType> logintypes = new ArrayList<LoginType>();
		Map<String, Object> loginMap = new HashMap<String, Object>();
		try {
			InputStream inputStream = (InputStream) xmlStream;
			XmlPullParser xmlParse;
			xmlParse = Xml.newPullParser();
			xmlParse.setInput(inputStream, "utf-8"); // 为Pull解释器设置要解析的XML数据
			int event = xmlParse.getEventType();
			// 创建LoginType
			LoginType loginType = null;
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					if (xmlParse.getName().equalsIgnoreCase("code")) {
						loginMap.put("code", xmlParse.nextText());
					} else if (xmlParse.getName().equalsIgnoreCase("xtype")) {

						// Each xtype element starts a new LoginType, and the setters below act on
						// the most recent one.
						loginType = new LoginType();
					} else if (xmlParse.getName().equalsIgnoreCase("loginTypeID")) {

						loginType.setId(xmlParse.nextText());

					} else if (xmlParse.getName().equalsIgnoreCase("agentID")) {

						loginType.setAgentID(xmlParse.nextText());

					} else if (xmlParse.getName().equalsIgnoreCase("typename")) {

						loginType.setTypeName(xmlParse.nextText());

					} else if (xmlParse.getName().equalsIgnoreCase("shortname")) {

						loginType.setShortName(xmlParse.nextText());

					} else if (xmlParse.getName().equalsIgnoreCase("loginurl")) {

						loginType.setLoginUrl(xmlParse.nextText());

					} else if (xmlParse.getName().equalsIgnoreCase("loginmemo")) {

						loginType.setLoginmemo(xmlParse.nextText());

					} else if (xmlParse.getName().equalsIgnoreCase("LockScreenSecond")) {

						loginType.setLockScreenSecond(xmlParse.nextText());

					} else if (xmlParse.getName().equalsIgnoreCase("StudyMemo")) {

						loginType.setStudyMemo(xmlParse.nextText());

					} else if (xmlParse.getName().equalsIgnoreCase("fieldlist")) {

						// Fields are read in an inner loop that ends at a tag named exactly
						// fieldlist, its end tag. Each Field is saved with the login type's ID and
						// agent ID, so loginTypeID and agentID must come before fieldlist within
						// xtype.
						List<Field> fields = new ArrayList<Field>();
						String name = null;
						while (!"fieldlist".equals(name)) {
							switch (event) {
							case XmlPullParser.START_TAG:
								if (xmlParse.getName().equalsIgnoreCase("Field")) {
									Field field = new Field();
									// Attribute 0 is taken as the type and attribute 1 as the
									// order, by position rather than by name, so the attribute
									// order in the reply matters. The element text becomes the
									// field name.
									field.setType(xmlParse.getAttributeValue(0));
									field.setOrder(xmlParse.getAttributeValue(1));
									field.setName(xmlParse.nextText());
									field.setLoginType(loginType.getId());
									fields.add(field);
									LoginTypeService.saveField(field, loginType.getAgentID());
								}
								break;
							}
							event = xmlParse.next();
							name = xmlParse.getName();
						}
						loginType.setFileds(fields);
					}

					break;
				case XmlPullParser.END_TAG:
					// The login type is listed and saved once its xtype closes, after its fields
					// have already been saved.
					if (xmlParse.getName().equalsIgnoreCase("xtype")) {
						logintypes.add(loginType);
						LoginTypeService.saveLoginType(loginType);
					}
					break;
				}
				event = xmlParse.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		loginMap.put("logintype", logintypes);
		return loginMap;
	}

	/**
	 * 解析JSON格式的视频章节列表
	 * 
	 * @param str
	 *            服务器返回的JSON字符串
	 * @return 章节列表，解析失败或无数据时为null
	 */

	public static ArrayList<VideoChapter> parseVideoChapters(Context context, String couserId,
			String courseChapterVideoID, String str) {
		// The list stays null until the chapter list is known to be non-empty, so early failures
		// return null rather than an empty list.
		ArrayList<VideoChapter> mVideoChapter = null;
		try {
			if (TextUtils.isEmpty(str)) {
				return null;
			}
			/* Json 数据 */
			JSONObject videoChapterJson = new JSONObject(str);
			// 判断jsonCode ， 为 1 (正确)
			if (videoChapterJson.optInt("code") != 1) {
				// The outer JSON must have code 1. Its ret string is decrypted with DecryptUtil
				// and parsed as a second JSON object that holds chapterlist.
				return null;
			}
			// 获取加密数据
			String decryptStr = videoChapterJson.optString("ret");
			// 解密后字符串
			String jsonString = DecryptUtil.decrypt(decryptStr);

			JSONObject jsonObject = new JSONObject(jsonString);
			// 章节列表
			JSONArray chapterlist = jsonObject.optJSONArray("chapterlist");
			// 更新时间
			jsonObject.optString("updateTime");
			// A missing chapterlist throws here and is caught, so the method returns null.
			int chapterCount = chapterlist.length();
			if (chapterCount <= 0) {
				return null;
			}

			mVideoChapter = new ArrayList<VideoChapter>();
			for (int i = 0; i < chapterCount; i++) {
				VideoChapter chapter = new VideoChapter();
				JSONObject chapterJOSN = chapterlist.optJSONObject(i);
				chapter.setChapterID(chapterJOSN.optString("chapterid"));
				chapter.setChapterName(chapterJOSN.optString("chaptertname"));
				chapter.setSequence(chapterJOSN.optString("order"));
				// Every chapter and video gets couserId as its course ID, and each video also gets
				// courseChapterVideoID as its cware ID.
				chapter.setCwId(couserId);
				// 视频列表
				JSONArray videoChapterList = chapterJOSN.optJSONArray("videoChapterList");
				// A chapter without videoChapterList throws here. The catch then returns the
				// chapters completed before it, and this chapter is neither added nor saved.
				int videoCount = videoChapterList.length();
				if (videoCount > 0) {
					ArrayList<Video> videoList = new ArrayList<Video>();
					for (int j = 0; j < videoCount; j++) {
						Video video = new Video();
						JSONObject videoJson = videoChapterList.optJSONObject(j);

						// 视频名称 videoname为空时使用title字段

						if (!videoJson.optString("videoname").trim().equals("")) {
							video.setVideoName(videoJson.optString("videoname"));
						} else {
							video.setVideoName(videoJson.optString("title"));
						}
						video.setDemotype(videoJson.optString("demotype"));
						video.setSequence(videoJson.optString("videoOrder"));
						video.setChapterID(videoJson.optString("chapterid"));
						video.setAudioUrl(videoJson.optString("audiourl"));
						video.setVideoUrl(videoJson.optString("videourl"));
						video.setVideoID(videoJson.optString("NodeID"));
						// The length text is converted by TimeUtil.parseTime before it is stored.
						video.setLength(TimeUtil.parseTime(videoJson.optString("length")));
						video.setCwareID(courseChapterVideoID);
						video.setCwID(couserId);
						videoList.add(video);
						// Each video is saved as soon as it is parsed, and its chapter only after
						// all its videos. A failure midway can therefore leave saved videos whose
						// chapter was never saved.
						CourseService.saveVideo(context, video);
					}
					chapter.setVideos(videoList);
				}
				mVideoChapter.add(chapter);
				CourseService.saveChapter(chapter);
			}
		} catch (Exception e) {
			// 中途出错时返回已解析的章节
			e.printStackTrace();
		} finally {
			// This log entry is written on every exit path, including the early returns and the
			// catch.
			Logger.log("parseVideo", " parseVideo: 成功");
		}
		return mVideoChapter;
	}
	
	
	/**
	 * 解析用户身份课程状态
	 * 
	 * @param stream
	 * @return
	 */
	public static Map<String, String> parseUserStatus(Object stream) {
		// The map is created at the START_DOCUMENT event, the parser's first event after setInput.
		// Null is returned only when the cast or setInput fails.
		Map<String, String> statusMap = null;
		XmlPullParser xmlParse;
		xmlParse = Xml.newPullParser();
		try {
			xmlParse.setInput((InputStream) stream, "UTF-8");
			int event = xmlParse.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					statusMap = new HashMap<String, String>();
					break;
				case XmlPullParser.START_TAG:
					// Tags match ignoring case but are stored under the fixed key spellings shown,
					// and a repeated tag overwrites the earlier value. Nesting is ignored, so a
					// matching tag anywhere in the document lands in the map.
					if (xmlParse.getName().equalsIgnoreCase("code")) {
						statusMap.put("code", xmlParse.nextText());
					} else if (xmlParse.getName().equalsIgnoreCase("uid")) {
						statusMap.put("uid", xmlParse.nextText());
					} else if (xmlParse.getName().equalsIgnoreCase("areaId")) {
						statusMap.put("areaId", xmlParse.nextText());
					} else if (xmlParse.getName().equalsIgnoreCase("userId")) {
						statusMap.put("userId", xmlParse.nextText());
					} else if (xmlParse.getName().equalsIgnoreCase("MemberID")) {
						statusMap.put("MemberID", xmlParse.nextText());
					} else if (xmlParse.getName().equalsIgnoreCase("isPay")) {
						statusMap.put("isPay", xmlParse.nextText());
					} else if (xmlParse.getName().equalsIgnoreCase("OpenCourse")) {
						statusMap.put("OpenCourse", xmlParse.nextText());
					} else if (xmlParse.getName().equalsIgnoreCase("moreInfo")) {
						statusMap.put("moreInfo", xmlParse.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				event = xmlParse.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return statusMap;
	}
	
	/**
	 * 解析用户身份
	 * 
	 * @param stream
	 * @return
	 */
	public static Map<String, Object> parseUserList(Object stream) {
		// users stays null, and "users" is absent from the map, unless a ulist tag is seen.
		List<User> users = null;
		Map<String, Object> userMap = null;
		XmlPullParser xmlParse;
		xmlParse = Xml.newPullParser();
		try {
			System.out.println("=======================234");
			xmlParse.setInput((InputStream) stream, "UTF-8");
			int event = xmlParse.getEventType();
			User user = null;
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					userMap = new HashMap<String, Object>();
					break;
				case XmlPullParser.START_TAG:
					// Top-level fields go into userMap under fixed keys. The same tag names inside
					// ulist are handled by the inner loops and set User fields instead.
					if (xmlParse.getName().equalsIgnoreCase("code")) {
						userMap.put("code", xmlParse.nextText());
					} else if (xmlParse.getName().equalsIgnoreCase("uid")) {
						userMap.put("uid", xmlParse.nextText());
					} else if (xmlParse.getName().equalsIgnoreCase("areaId")) {
						userMap.put("areaId", xmlParse.nextText());
					} else if (xmlParse.getName().equalsIgnoreCase("userId")) {
						userMap.put("userId", xmlParse.nextText());
					} else if (xmlParse.getName().equalsIgnoreCase("MemberID")) {
						userMap.put("MemberID", xmlParse.nextText());
					} else if (xmlParse.getName().equalsIgnoreCase("isPay")) {
						userMap.put("isPay", xmlParse.nextText());
					} else if (xmlParse.getName().equalsIgnoreCase("OpenCourse")) {
						userMap.put("OpenCourse", xmlParse.nextText());
					} else if (xmlParse.getName().equalsIgnoreCase("moreInfo")) {
						userMap.put("moreInfo", xmlParse.nextText());
					} else if (xmlParse.getName().equalsIgnoreCase("ulist")) {
						// 用户列表 顺着标签读取
						users = new ArrayList<User>();

						// This loop runs from the ulist start tag until an element named ret,
						// normally the root's closing tag, so any tags after ulist up to that
						// point are skipped. The TEXT test comes first because getName() is null
						// for text events.
						while (event == XmlPullParser.TEXT || !xmlParse.getName().equalsIgnoreCase("ret")) {
							switch (event) {
							case XmlPullParser.START_TAG:
								if (xmlParse.getName().equalsIgnoreCase("user")) {
									// 顺着标签读取
									while (event == XmlPullParser.TEXT || !xmlParse.getName().equalsIgnoreCase("ulist")) {
										switch (event) {
										case XmlPullParser.START_TAG:
											if (xmlParse.getName().equalsIgnoreCase("user")) {
												user = new User();
											} else if (xmlParse.getName().equalsIgnoreCase("uid")) {
												user.setUid(xmlParse.nextText());
											} else if (xmlParse.getName().equalsIgnoreCase("areaId")) {
												user.setAreaId(xmlParse.nextText());
											} else if (xmlParse.getName().equalsIgnoreCase("userID")) {
												user.setUserID(xmlParse.nextText());
											} else if (xmlParse.getName().equalsIgnoreCase("MemberID")) {
												user.setMemberID(xmlParse.nextText());
											} else if (xmlParse.getName().equalsIgnoreCase("isPay")) {
												user.setIsPay(xmlParse.nextText());
											} else if (xmlParse.getName().equalsIgnoreCase("OpenStudy")) {
												user.setOpenStudy(xmlParse.nextText());
											}
											break;
										case XmlPullParser.END_TAG:
											if (xmlParse.getName().equalsIgnoreCase("user")) {
												users.add(user);
											}
											break;

										}
										event = xmlParse.next();
									}
								}
								break;
							case XmlPullParser.END_TAG:
								break;
							}
							event = xmlParse.next();
						}
						// users is put only after the ret tag was reached. If the document ends
						// first, getName() is null on the END_DOCUMENT event and the call on it
						// throws. The exception is caught, and the map is returned without users.
						userMap.put("users", users);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				event = xmlParse.next();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return userMap;
	}

	/**
	 * 解析知识点列表
	 * 
	 * @param ins
	 * @return
	 */
	public static Map<String, Object> parseKnowledgePoints(InputStream ins) {
		// The result keys are "code", "msg", "totalRecord" and "points", and the map itself is
		// created at START_DOCUMENT.
		Map<String, Object> pointMap = null;
		XmlPullParser xmlParse = Xml.newPullParser();
		try {
			xmlParse.setInput(ins, "UTF-8");
			int event = xmlParse.getEventType();
			List<Knowledge> points = null;
			while (event != xmlParse.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					pointMap = new HashMap<String, Object>();
					break;
				case XmlPullParser.START_TAG:
					if (xmlParse.getName().equalsIgnoreCase("code")) {
						pointMap.put("code", xmlParse.nextText());

					} else if (xmlParse.getName().equalsIgnoreCase("msg")) {
						pointMap.put("msg", xmlParse.nextText());

					} else if (xmlParse.getName().equalsIgnoreCase("totalRecord")) {
						pointMap.put("totalRecord", xmlParse.nextText());

					}
					else if (xmlParse.getName().equalsIgnoreCase("items")) {
						points = new ArrayList<Knowledge>();
						// These loops test event first and call getName() only on END_TAG events,
						// so text events do not reach getName(). The items loop stops at the items
						// end tag and the record loop at the record end tag.
						while (event != XmlPullParser.END_TAG || !xmlParse.getName().equalsIgnoreCase("items")) {
							switch (event) {
							case XmlPullParser.START_TAG:
								if (xmlParse.getName().equalsIgnoreCase("record")) {
									Knowledge point = new Knowledge();
									while (event != XmlPullParser.END_TAG || !xmlParse.getName().equalsIgnoreCase("record")) {
										switch (event) {
										case XmlPullParser.START_TAG:
											if (xmlParse.getName().equalsIgnoreCase("PointID")) {
												point.setPointID(xmlParse.nextText());
											} else if (xmlParse.getName().equalsIgnoreCase("VideoID")) {
												// VideoID text goes through StringUtil.normalize
												// before it is stored. The other fields are stored
												// as read.
												point.setVideoID(StringUtil.normalize(xmlParse.nextText()));
											} else if (xmlParse.getName().equalsIgnoreCase("PointName")) {
												point.setPointName(xmlParse.nextText());
											} else if (xmlParse.getName().equalsIgnoreCase("PointTime")) {
												point.setPointTime(xmlParse.nextText());
											} else if (xmlParse.getName().equalsIgnoreCase("backTime")) {
												point.setBackTime(xmlParse.nextText());
											} else if (xmlParse.getName().equalsIgnoreCase("TestID")) {
												point.setTestID(xmlParse.nextText());
											}
											break;
										case XmlPullParser.END_TAG:
											break;
										}
										event = xmlParse.next();
									}
									// 将解析完成的知识点加入列表
									points.add(point);
								}
								break;
							case XmlPullParser.END_TAG:
								break;
							}
							event = xmlParse.next();
						}
						// If several items elements appear, each one replaces the earlier list
						// under "points".
						pointMap.put("points", points);

					}
					break;
				}
				event = xmlParse.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pointMap;
	}
	
	

	/**
	 * 将cursor转为xml数据
	 * 
	 */
	public static String cursorToXml(Context context, boolean isIndex, Cursor cursor) {
		// The string stays empty unless serialization finishes. Any exception, such as a
		// non-numeric LastPlayTime or a column name that is not a valid XML name, returns an empty
		// string.
		String resultXML = "";
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		String agentID = PageExtra.getAgentID();
		try {
			XmlSerializer serializer = Xml.newSerializer();
			// The value from DeviceIdUtil.getDeviceId is written as the DeviceID element.
			String appVersion = DeviceIdUtil.getDeviceId(context);

			serializer.setOutput(bos, "UTF-8");
			serializer.startDocument("UTF-8", true);

			// The output is a ret element holding DeviceID, then Source with the text 1, then one
			// Node per row whose children are named after the cursor columns.
			serializer.startTag("", "ret");

			serializer.startTag("", "DeviceID");
			serializer.text(appVersion);// DeviceID
			serializer.endTag("", "DeviceID");
			serializer.startTag("", "Source");
			serializer.text("1");
			serializer.endTag("", "Source");

			// Rows are read from the cursor's current position onward, so rows already moved past
			// are left out. The cursor is not closed here.
			while (cursor.moveToNext()) {
				serializer.startTag("", "Node");

				for (int i = 0; i < cursor.getColumnCount(); i++) {

					serializer.startTag("", cursor.getColumnName(i));
					if (null != cursor.getString(i)) {
						// LastPlayTime单位为毫秒，要改为秒
						if ("LastPlayTime".equals(cursor.getColumnName(i))) {
							// Milliseconds become whole seconds rounded half up, so 1500 gives 2,
							// 1499 gives 1 and 999 gives 1.
							int lastPlayTimeMill = Integer.parseInt(cursor.getString(i));
							// 转为秒，四舍五入
							BigDecimal lastPlayTimeBd = new BigDecimal(lastPlayTimeMill);
							BigDecimal lastPlayTimeDevide = lastPlayTimeBd.divide(new BigDecimal(1000), 0,
									BigDecimal.ROUND_HALF_UP);
							int lastPlayTimeSecond = lastPlayTimeDevide.intValue();
							String lastPlayTime = lastPlayTimeSecond + "";
							serializer.text(lastPlayTime);// 值
						}
						else {
							serializer.text(cursor.getString(i));// 值
						}
					}

					else {
						// A null column still produces its element, with empty text.
						serializer.text("");// 值
					}

					serializer.endTag("", cursor.getColumnName(i));

					// 在第二列之后插入 agentID
					if (!isIndex && i == 1) {
						serializer.startTag("", "agentID");
						serializer.text(agentID);// 值
						serializer.endTag("", "agentID");
					}

				}
				serializer.endTag("", "Node");
			}

			serializer.endTag("", "ret");
			serializer.endDocument();
			bos.flush();
			bos.close();
			resultXML = new String(bos.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultXML;
	}

}
