// Stand-in for the platform's REST representation library: writes dates as ISO-8601 text in UTC.
package com.ralnoro.commons.rest.representations.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/**
 * Writes a date as {@code yyyy-MM-dd'T'HH:mm:ss.SSS'Z'} in UTC, the form {@link DateDeserializer}
 * reads back.
 */
public class DateSerializer extends JsonSerializer<Date> {
    static final DateTimeFormatter FORMAT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    @Override
    public void serialize(Date value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        gen.writeString(FORMAT.format(Instant.ofEpochMilli(value.getTime())));
    }
}
