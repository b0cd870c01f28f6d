package com.obdera.classroom.cwarepackage.importer;

public class CwareInfoParser {
}
