package com.daldador.launcher;

/** What the drawer shows. */
public enum AllAppsContentType {
    Applications, Groups
}
