package com.obdera.classroom.cwarepackage;

public class CwareConfig {
}
