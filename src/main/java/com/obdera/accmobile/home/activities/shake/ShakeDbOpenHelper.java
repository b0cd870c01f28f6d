package com.obdera.accmobile.home.activities.shake;

public class ShakeDbOpenHelper {
}
