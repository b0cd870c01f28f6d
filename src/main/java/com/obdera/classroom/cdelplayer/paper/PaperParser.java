package com.obdera.classroom.cdelplayer.paper;

public class PaperParser {
}
