package com.obdera.accmobile.personal.model;

/** Event "person_refresh": the profile was changed, the personal home page reloads. */
public class Placeholder {
}
