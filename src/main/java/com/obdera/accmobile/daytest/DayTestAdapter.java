package com.obdera.accmobile.daytest;

public class DayTestAdapter {
}
