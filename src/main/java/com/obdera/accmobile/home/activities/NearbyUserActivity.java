package com.obdera.accmobile.home.activities;

public class NearbyUserActivity {
}
