// Stand-in for the platform's configuration service: the local settings every stand-in reads.
package com.ralnoro.svcs.config.client;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.springframework.util.SystemPropertyUtils;

/**
 * Settings of this installation: the classpath file {@code modelmanager.properties} (shipped in the
 * web application's resources), each value overridable by a system property of the same name.
 * {@code ${user.dir}} and other system properties inside values are expanded.
 */
public final class StubSettings {

    public static final String FILE = "modelmanager.properties";

    private static Properties fileProps;

    private StubSettings() {
    }

    public static synchronized String get(String name, String defaultValue) {
        if (fileProps == null) {
            Properties p = new Properties();
            InputStream in = StubSettings.class.getClassLoader().getResourceAsStream(FILE);
            if (in == null) {
                in = Thread.currentThread().getContextClassLoader().getResourceAsStream(FILE);
            }
            if (in != null) {
                try {
                    p.load(in);
                    in.close();
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read " + FILE, e);
                }
            }
            fileProps = p;
        }
        String value = System.getProperty(name, fileProps.getProperty(name, defaultValue));
        return value == null ? null : SystemPropertyUtils.resolvePlaceholders(value, true);
    }

    /** A directory setting; the directory is created when missing. */
    public static File dir(String name, String defaultValue) {
        File dir = new File(get(name, defaultValue));
        dir.mkdirs();
        return dir;
    }
}
