package com.obdera.classroom.cdelplayer.request;

public class IpRequest {
}
