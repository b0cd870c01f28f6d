package com.obdera.accmobile.exam.net;

public class ResponseParser {
}
