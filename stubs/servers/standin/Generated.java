/*
 * Stand-in media for the stub servers and the stub media store: WAV audio, JPEG/PNG images and
 * MP4 container bytes, generated from a seed so that the same name always gives the same file.
 */
package standin;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

final class Generated {

    /** A pentatonic scale (Hz); the seed picks the notes of the tune. */
    private static final double[] NOTES = {261.63, 293.66, 329.63, 392.00, 440.00, 523.25, 587.33, 659.25};

    private Generated() {
    }

    /** A mono 16-bit PCM WAV file: a tune of half-second notes chosen by the seed. */
    static byte[] wav(long seed, int sampleRate, double seconds) {
        int samples = (int) Math.round(sampleRate * seconds);
        ByteBuffer buf = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        buf.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVE".getBytes(StandardCharsets.US_ASCII))
                .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(sampleRate).putInt(sampleRate * 2)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        int noteLength = sampleRate / 2;
        long state = seed;
        double freq = 0;
        for (int i = 0; i < samples; i++) {
            int inNote = i % noteLength;
            if (inNote == 0) {
                state = state * 6364136223846793005L + 1442695040888963407L;
                freq = NOTES[(int) ((state >>> 33) % NOTES.length)];
            }
            // a short fade in and out around each note
            double envelope = Math.min(1.0, Math.min(inNote, noteLength - inNote) / (sampleRate * 0.02));
            double value = Math.sin(2 * Math.PI * freq * i / sampleRate) * envelope * 0.4;
            buf.putShort((short) Math.round(value * Short.MAX_VALUE));
        }
        return buf.array();
    }

    /** An image with a diagonal gradient and a disc; the colours come from the key. */
    static byte[] image(String key, int width, int height, String format) {
        int hash = key.hashCode();
        float hue = (hash & 0xffff) / 65536f;
        return image(Color.getHSBColor(hue, 0.65f, 0.35f), Color.getHSBColor(hue + 0.12f, 0.75f, 0.95f),
                width, height, format);
    }

    /** An image with a diagonal gradient from the first colour to the second, and a disc. */
    static byte[] image(Color from, Color to, int width, int height, String format) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setPaint(new GradientPaint(0, 0, from, width, height, to));
        g.fillRect(0, 0, width, height);
        int d = Math.min(width, height) / 2;
        g.setColor(new Color(255, 255, 255, 70));
        g.fillOval((width - d) / 2, (height - d) / 2, d, d);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** MP4 container bytes of the given size: an "ftyp" box, then a "free" box filling the rest. */
    static byte[] mp4(int size) {
        ByteBuffer buf = ByteBuffer.allocate(size).order(ByteOrder.BIG_ENDIAN);
        buf.putInt(24).put("ftyp".getBytes(StandardCharsets.US_ASCII)).put("isom".getBytes(StandardCharsets.US_ASCII))
                .putInt(512).put("isommp41".getBytes(StandardCharsets.US_ASCII));
        buf.putInt(size - 24).put("free".getBytes(StandardCharsets.US_ASCII));
        return buf.array();
    }
}
