// Replacement of VideoCompressor (not served), written for this app: re-encodes a video's picture as H.264 at a low bit
// rate with MediaCodec (the sound is copied as it is) into an MP4, on a background task that reports its progress.
package com.vincent.videocompressor;

import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.AsyncTask;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class VideoCompress {

    public static VideoCompressTask compressVideoLow(String srcPath, String destPath, CompressListener listener) {
        VideoCompressTask task = new VideoCompressTask(listener);
        // Tasks go to the thread pool, so several compressions can run at once; the library's
        // compressVideoLow uses execute, which runs its tasks one at a time on the serial
        // executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, srcPath, destPath);
        return task;
    }

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        /** percent from 0 to 100. */
        void onProgress(float percent);
    }

    public static class VideoCompressTask extends AsyncTask<String, Float, Boolean> {

        private static final String AVC = MediaFormat.MIMETYPE_VIDEO_AVC;
        private static final int BIT_RATE = 600000;
        private static final long TIMEOUT_US = 10000;

        private final CompressListener listener;
        private final MediaCodec.BufferInfo encoded = new MediaCodec.BufferInfo();
        private MediaCodec encoder;
        private MediaMuxer muxer;
        private int videoTrackOut = -1;

        VideoCompressTask(CompressListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            // The listener is called with no null check, so a null listener throws here; the
            // library skips its listener calls when the listener is null.
            listener.onStart();
        }

        @Override
        protected Boolean doInBackground(String... paths) {
            boolean done;
            try {
                // MediaCodec's Image access needs Android 5.0.
                done = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && transcode(paths[0], paths[1]);
            } catch (IOException | RuntimeException e) {
                // An unreadable file, or a codec that cannot take this video.
                done = false;
            }
            if (!done) {
                new File(paths[1]).delete();
            }
            return done;
        }

        @Override
        protected void onProgressUpdate(Float... values) {
            listener.onProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Boolean done) {
            if (done) {
                listener.onSuccess();
            } else {
                listener.onFail();
            }
        }

        private static int selectTrack(MediaExtractor extractor, String mimePrefix) {
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith(mimePrefix)) {
                    extractor.selectTrack(i);
                    return i;
                }
            }
            return -1;
        }

        private boolean transcode(String src, String dst) throws IOException {
            MediaExtractor video = new MediaExtractor();
            MediaExtractor audio = new MediaExtractor();
            MediaCodec decoder = null;
            try {
                video.setDataSource(src);
                audio.setDataSource(src);
                int videoTrack = selectTrack(video, "video/");
                int audioTrack = selectTrack(audio, "audio/");
                if (videoTrack < 0) {
                    return false;
                }
                MediaFormat input = video.getTrackFormat(videoTrack);
                long duration = input.containsKey(MediaFormat.KEY_DURATION) ? input.getLong(MediaFormat.KEY_DURATION) : 0;
                input.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
                // The output keeps the source width and height at a fixed 600000 bits per second,
                // whereas the library's low quality halves both sides of the frame.
                MediaFormat output = MediaFormat.createVideoFormat(AVC, input.getInteger(MediaFormat.KEY_WIDTH), input.getInteger(MediaFormat.KEY_HEIGHT));
                output.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
                output.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
                output.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
                output.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);

                decoder = MediaCodec.createDecoderByType(input.getString(MediaFormat.KEY_MIME));
                decoder.configure(input, null, null, 0);
                decoder.start();
                encoder = MediaCodec.createEncoderByType(AVC);
                encoder.configure(output, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                encoder.start();
                muxer = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                if (input.containsKey(MediaFormat.KEY_ROTATION)) {
                    muxer.setOrientationHint(input.getInteger(MediaFormat.KEY_ROTATION));
                }
                int audioTrackOut = audioTrack >= 0 ? muxer.addTrack(audio.getTrackFormat(audioTrack)) : -1;

                MediaCodec.BufferInfo decoded = new MediaCodec.BufferInfo();
                boolean inputDone = false;
                boolean decodeDone = false;
                boolean encodeDone = false;
                while (!encodeDone) {
                    if (isCancelled()) {
                        return false;
                    }
                    if (!inputDone) {
                        int in = decoder.dequeueInputBuffer(TIMEOUT_US);
                        if (in >= 0) {
                            int size = video.readSampleData(decoder.getInputBuffer(in), 0);
                            inputDone = size < 0;
                            decoder.queueInputBuffer(in, 0, Math.max(size, 0), inputDone ? 0 : video.getSampleTime(),
                                    inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                            video.advance();
                        }
                    }
                    if (!decodeDone) {
                        int out = decoder.dequeueOutputBuffer(decoded, TIMEOUT_US);
                        if (out >= 0) {
                            decodeDone = (decoded.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                            int in;
                            while ((in = encoder.dequeueInputBuffer(TIMEOUT_US)) < 0) {
                                encodeDone = drainEncoder();
                            }
                            int size = 0;
                            if (decoded.size > 0) {
                                Image frame = encoder.getInputImage(in);
                                copyPlanes(decoder.getOutputImage(out), frame);
                                size = frame.getWidth() * frame.getHeight() * 3 / 2;
                            }
                            encoder.queueInputBuffer(in, 0, size, decoded.presentationTimeUs,
                                    decodeDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                            decoder.releaseOutputBuffer(out, false);
                            if (duration > 0) {
                                publishProgress(Math.min(100f, decoded.presentationTimeUs * 100f / duration));
                            }
                        }
                    }
                    encodeDone = encodeDone || drainEncoder();
                }
                if (videoTrackOut < 0) {
                    return false;
                }
                if (audioTrackOut >= 0) {
                    copySamples(audio, audioTrackOut);
                }
                muxer.stop();
                return true;
            } finally {
                video.release();
                audio.release();
                if (decoder != null) {
                    decoder.release();
                }
                if (encoder != null) {
                    encoder.release();
                }
                if (muxer != null) {
                    muxer.release();
                }
            }
        }

        /** Moves one encoded buffer into the muxer (starting it once the output format is known); true at the end. */
        private boolean drainEncoder() {
            int out = encoder.dequeueOutputBuffer(encoded, 0);
            if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                videoTrackOut = muxer.addTrack(encoder.getOutputFormat());
                muxer.start();
            } else if (out >= 0) {
                if ((encoded.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && encoded.size > 0 && videoTrackOut >= 0) {
                    muxer.writeSampleData(videoTrackOut, encoder.getOutputBuffer(out), encoded);
                }
                encoder.releaseOutputBuffer(out, false);
                return (encoded.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            }
            return false;
        }

        private static void copyPlanes(Image from, Image to) {
            int width = Math.min(from.getWidth(), to.getWidth());
            int height = Math.min(from.getHeight(), to.getHeight());
            for (int p = 0; p < 3; p++) {
                Image.Plane source = from.getPlanes()[p];
                Image.Plane target = to.getPlanes()[p];
                ByteBuffer src = source.getBuffer();
                ByteBuffer dst = target.getBuffer();
                int w = p == 0 ? width : width / 2;
                int h = p == 0 ? height : height / 2;
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        dst.put(y * target.getRowStride() + x * target.getPixelStride(),
                                src.get(y * source.getRowStride() + x * source.getPixelStride()));
                    }
                }
            }
        }

        private void copySamples(MediaExtractor extractor, int track) {
            ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
                info.offset = 0;
                info.presentationTimeUs = extractor.getSampleTime();
                info.flags = extractor.getSampleFlags();
                muxer.writeSampleData(track, buffer, info);
                extractor.advance();
            }
        }
    }
}
