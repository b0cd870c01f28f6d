/*
 * Plain record for one reader action on a book. It carries the book, chapter, section and piece
 * the action belongs to, the marked range as start and end labels with offsets, note text and sync
 * bookkeeping flags. Two static helpers translate the type code between local and server
 * numbering.
 */
package com.obdera.accmobile.ebook.entity;

public class ReadAction {
    public static int ACTION_ADD = 1;
    public static int ACTION_UPDATE = 2;
    public static int ACTION_DELETE = 3;
    public static int ACTION_NONE = 0;
    /**
     * ACTION_SYNC has the same value as ACTION_ADD, so a stored 1 matches both.
     */
    public static int ACTION_SYNC = 1;
    /** 本地新增、尚未同步 (a new row is an unsynced one) */
    public static final int SYNC_FLAG_NEW = 0;
    public static final int SYNC_FLAG_UNSYNCED = 0;
    /** 已删除、等待同步 */
    public static final int EXEC_FLAG_DELETE = 1;

    public String pid;
    public String oid;
    public String sid;
    public String chapterName;
    public String chapterId;
    public String sectionId;
    public String sectionName;
    public String userId;
    public String bookId;
    public String bookName;
    public String pieceId;
    public String pieceName;
    public String signContent;
    public int htmlIndex;
    public String position;
    /**
     * Stays -1 until a type is assigned; mapTypeToServer also yields -1 for it.
     */
    public int type = -1;
    public String startLabel;
    public int startOffset;
    public String endLabel;
    public int endOffset;
    public String noteContent;
    public String jsonText;
    public String sourceName;
    public String date;
    public String deleteOid;
    public int version;
    public String extra;
    public String createTime;
    public int syncFlag;
    public String remark;
    public String markId;
    public String pidStart;
    public String pidEnd;
    public String content;
    public String progress;
    public int actionId;
    public int execFlag;
    public String ebookInnerId;

    /**
     * 转换type为服务器类型
     */
    public static int mapTypeToServer(int type) {
        int serverType = -1;
        switch (type) {
            case 1:
                serverType = 4;
                break;
            case 2:
                serverType = 2;
                break;
            case 3:
                serverType = 1;
                break;
            case 4:
                serverType = 3;
                break;

            default:
                break;
        }
        return serverType;
    }

    /**
     * 将服务器类型转换为本地type
     */
    public static int mapTypeFromServer(int type) {
        int serverType = 0;
        switch (type) {
            case 1:
                serverType = 3;
                break;
            case 2:
                serverType = 2;
                break;
            case 3:
                serverType = 4;
                break;
            case 4:
                serverType = 1;
                break;

            default:
                break;
        }
        return serverType;
    }

    @Override
    public String toString() {
        return "ReadAction [pid=" + pid + ", oid=" + oid + ", sid=" + sid
                + ", chapter_name=" + chapterName + ", chapter_id=" + chapterId
                + ", section_id=" + sectionId + ", date=" + date
                + ", user_id=" + userId + ", book_id=" + bookId
                + ", piece_id=" + pieceId + ", piece_name=" + pieceName
                + ", htmlIndex=" + htmlIndex + ", position=" + position
                + ", signContent=" + signContent + ", jsonText=" + jsonText
                + ", type=" + type + ", noteContent=" + noteContent
                + ", startLabel=" + startLabel + ", startOffSet=" + startOffset
                + ", endLabel=" + endLabel + ", endOffSet=" + endOffset
                + ", deleteOid=" + deleteOid + "]";
    }
}
