package com.obdera.accmobile.course.adapter;

public class AppointmentAdapter {
}
