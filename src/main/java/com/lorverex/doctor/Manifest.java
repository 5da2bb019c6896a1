package com.lorverex.doctor;

public final class Manifest {
    public static final class permission {
       /**
        * Custom permission name, prefixed with the app package com.lorverex.doctor.
        */
       public static final String JPUSH_MESSAGE="com.lorverex.doctor.permission.JPUSH_MESSAGE";
    }
}
