/*
 * Robolectric tests that feed scale decoders frames built by the Scale helper. One Recorder
 * implements both callback interfaces and appends every callback and outgoing write to shared
 * lists. Each test builds a BleScale of the category under test and a user, drives decode or
 * decodeData, then compares the ordered log strings and written bytes. setUp stores a config with
 * scale unit 4 in the ScaleConfigManager singleton, and the main looper is advanced by hand
 * wherever writes are delayed.
 */
package com.dravanex.scale.decoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.decoder.ble.DoubleDecoderImpl;
import com.dravanex.scale.decoder.ble.QNDecoderCallback;
import com.dravanex.scale.decoder.ble.QNDecoderImpl;
import com.dravanex.scale.decoder.broadcast.BroadcastDecoderCallback;
import com.dravanex.scale.decoder.broadcast.Category124Decoder;
import com.dravanex.scale.measure.ble.ScaleBleManager;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.standin.Scale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The decoders' rules: the body-composition formulas, the BLE scale's frames and the commands
 * answered, the Wi-Fi details of a category-130 scale, and a pairing broadcast scale's adverts.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleDecodersTest {
    /**
     * Every scale uses this MAC; it reappears in the model log line and in the phone's advert
     * bytes.
     */
    private static final String MAC = "C4:7A:11:22:33:44";
    private static final UUID NOTIFY = ScaleBleManager.NOTIFY;

    /**
     * One entry per callback, in call order; targets and writes grow together, so index i of each
     * belongs to the same write.
     */
    private final List<String> log = new ArrayList<>();
    private final List<UUID> targets = new ArrayList<>();
    private final List<byte[]> writes = new ArrayList<>();
    private final Recorder recorder = new Recorder();
    private BleUser man;

    @Before
    public void setUp() {
        // Gender 1, 175 cm, 30 years, 0.5 kg of clothes; the body-figures test builds its own user
        // instead.
        man = user(1, 175, 30, 0.5);
        BleScaleConfig config = new BleScaleConfig();
        // Unit 4 shows up as the unit settings frame (0x20, 4) and as the last byte of the phone's
        // advert.
        config.setScaleUnit(4);
        ScaleConfigManager.getInstance().setScaleConfig(config);
    }

    @Test
    public void bodyFiguresFollowThePublishedFormulas() {
        QNDecoderImpl decoder = new QNDecoderImpl(scale(100), user(0, 165, 40, 0.8), recorder);
        BleScaleData data = decoder.buildData(60.8, new Date(), 520, 480, true);
        // A woman of 165 cm and 40, 60.8 kg in 0.8 kg of clothes, 520 ohms at 50 kHz.
        double w = 60.0;
        // Height squared over the first impedance, 27225 / 520 ≈ 52.36; the second impedance, 480,
        // enters none of the expected figures.
        double index = 165.0 * 165.0 / 520;
        // Fat-free mass with w = 60 and age 40: 13.055 + 12.24 + 20.63 − 5.44 ≈ 40.48 kg.
        double ffm = 13.055 + 0.204 * w + 0.394 * index - 0.136 * 40;
        double water = 0.377 * index + 0.14 * w - 0.08 * 40 + 4.65;
        // 370 + 21.6 × 40.48 ≈ 1244.4, so the rounded BMR expected is 1244.
        double bmr = 370 + 21.6 * ffm;
        assertEquals(w, data.getWeight(), 1e-9);
        assertEquals(w / (1.65 * 1.65), data.getBmi(), 1e-9);
        // (60 − 40.48) / 60 × 100 ≈ 32.5 % body fat.
        assertEquals((w - ffm) / w * 100, data.getBodyfat(), 1e-9);
        assertEquals(ffm, data.getLbm(), 1e-9);
        assertEquals(water / w * 100, data.getWater(), 1e-9);
        assertEquals((0.401 * index - 0.071 * 40 + 5.102) / w * 100, data.getMuscle(), 1e-9);
        assertEquals(0.068 * ffm, data.getBone(), 1e-9);
        assertEquals((ffm - water - 0.068 * ffm) / w * 100, data.getProtein(), 1e-9);
        assertEquals(ffm - 0.068 * ffm, data.getMuscleMass(), 1e-9);
        assertEquals(Math.round(bmr), data.getBmr());
        // (600 + 1031.25 − 161 − 1244.4) / 5 ≈ 45.2, so the expected metabolic age is 45.
        assertEquals(Math.round((10 * w + 6.25 * 165 - 161 - bmr) / 5), data.getBodyAge());

        // A stored record keeps its weight; bare of an impedance there are weight and BMI only.
        assertEquals(60.8, decoder.buildData(60.8, new Date(), 520, 480, false).getWeight(), 1e-9);
        BleScaleData bare = decoder.buildData(60.8, new Date(), 0, 0, true);
        // The last argument is true, so clothes are still subtracted: 60.0 / 2.7225 ≈ 22.04.
        assertEquals(w / (1.65 * 1.65), bare.getBmi(), 1e-9);
        assertEquals(0, bare.getBodyfat(), 0);
        assertEquals(0, bare.getBmr());
        // An impedance too low for the body: no fat below zero, a metabolic age within 3 to 80.
        BleScaleData odd = decoder.buildData(60.0, new Date(), 100, 100, false);
        // At 100 ohms the index is 272.25 and the fat-free mass about 127 kg, above the 60 kg
        // weight, so fat would be negative and must come out as 0.
        assertEquals(0, odd.getBodyfat(), 1e-9);
        // Water works out to about 112 kg, over 180 % of the weight, and must be capped at 100.
        assertEquals(100, odd.getWater(), 1e-9);
        // The BMR of about 3115 makes the age formula negative, so the floor of 3 is expected.
        assertEquals(3, odd.getBodyAge());
    }

    @Test
    public void aScaleThatSaysHelloIsSetUp() {
        QNDecoderImpl decoder = new QNDecoderImpl(scale(100), man, recorder);
        // No model written yet, and a Holtek chip: the model goes to 0xFFE4, the rest to 0xFFE3.
        long before = System.currentTimeMillis() / 1000;
        decoder.decode(NOTIFY, Scale.frame(0x14, 0x02, 0, 0));
        // Four writes in order: the model to WRITE_MODEL, then unit, time and user to
        // WRITE_SETTINGS.
        assertEquals(Arrays.asList(ScaleBleManager.WRITE_MODEL, ScaleBleManager.WRITE_SETTINGS,
                ScaleBleManager.WRITE_SETTINGS, ScaleBleManager.WRITE_SETTINGS), targets);
        // Model id "0A12" goes out as 0x12 then 0x0A.
        assertArrayEquals(Scale.frame(0x26, 0x12, 0x0A), writes.get(0));
        assertArrayEquals(Scale.frame(0x20, 4), writes.get(1));
        byte[] time = writes.get(2);
        // Seconds since the epoch, little-endian in bytes 2 to 5; the two-second window allows for
        // the clock ticking during the call.
        long seconds = (time[2] & 0xFFL) | (time[3] & 0xFFL) << 8 | (time[4] & 0xFFL) << 16 | (time[5] & 0xFFL) << 24;
        assertEquals(0x22, time[0]);
        assertTrue(seconds >= before && seconds <= before + 2);
        // Gender 1, age 30, height 175; the age is exactly 30 because user() places the birthday
        // one day before 30 years ago.
        assertArrayEquals(Scale.frame(0x24, 1, 30, 175, 0), writes.get(3));
        assertEquals(Arrays.asList("heart false", "battery asked"), log);

        // A scale with its model says which; a frame failing its checksum is dropped.
        log.clear();
        // The model bytes 0x12, 0x0A are reported back as "0A12" together with the MAC.
        decoder.decode(NOTIFY, Scale.frame(0x14, 0x01, 0x12, 0x0A));
        byte[] bad = Scale.frame(0x10, 0, 0xAC, 0x0D, 0, 0, 0, 0);
        // Changing the final byte is enough to fail the check, which is why no state or weight
        // entry appears in the log for this frame.
        bad[bad.length - 1]++;
        decoder.decode(NOTIFY, bad);
        decoder.decode(NOTIFY, Scale.frame(0x16, 1));
        // The battery level arrives on its own characteristic as a single byte, 77.
        decoder.decode(ScaleBleManager.BATTERY_LEVEL, new byte[]{77});
        assertEquals(Arrays.asList("heart true", "model " + MAC + " 0A12", "battery asked", "model written",
                "battery 77"), log);
        // The result's body fat and BMI with their levels, in tenths.
        writes.clear();
        decoder.sendFatAndBmiLevel(NOTIFY, 24.46, 3, 22.83, 2);
        // Each value is sent in tenths, two bytes low first, followed by its level: 24.46 → 245,
        // 22.83 → 228.
        assertArrayEquals(Scale.frame(0x28, 245, 0, 3, 228, 0, 2), writes.get(0));
    }

    @Test
    public void weighingsGiveOneResultEachAndStoredRecordsComeTogether() {
        QNDecoderImpl decoder = new QNDecoderImpl(scale(100), man, recorder);
        byte[] settling = Scale.frame(0x10, 0, 0xAC, 0x0D, 0, 0, 0, 0);
        byte[] stable = Scale.frame(0x10, 1, 0x58, 0x1B, 0xC2, 0x01, 0xA4, 0x01);
        // The repeated stable frame adds nothing; a settling frame in between lets the next stable
        // frame start a second weighing.
        for (byte[] frame : new byte[][]{settling, stable, stable, settling, stable}) {
            decoder.decode(NOTIFY, frame);
        }
        // 70 kg on the scale less 0.5 kg of clothes.
        List<String> weighing = Arrays.asList("state 6", "weight 35.0", "state 7", "state 9", "data 69.5 450", "levels");
        // Two identical six-entry weighings are expected, one for each stable frame that follows a
        // settling one.
        List<String> twice = new ArrayList<>(weighing);
        twice.addAll(weighing);
        assertEquals(twice, log);

        log.clear();
        decoder.decode(NOTIFY, Scale.frame(0x12, 0x78, 0x19, 0x00, 0xF1, 0x53, 0x65, 0xE0, 0x01, 0xC2, 0x01, 1));
        // The first stored record raises no callback on its own.
        assertTrue(log.isEmpty());
        decoder.decode(NOTIFY, Scale.frame(0x12, 0xC8, 0x19, 0x80, 0x42, 0x55, 0x65, 0xD6, 0x01, 0xB8, 0x01, 0));
        // Both records are delivered in one call, each as weight and measure time in seconds; the
        // times are 86400 s (one day) apart.
        assertEquals(Collections.singletonList("stored 65.2 1700000000 66.0 1700086400"), log);
    }

    @Test
    public void wifiDetailsGoOutOneAnsweredFrameAtATime() {
        DoubleDecoderImpl decoder = new DoubleDecoderImpl(scale(130), man, recorder);
        // An empty name and a 65-character password are refused at once with states 201 and 202;
        // nothing is written, as the later count of two writes shows.
        decoder.sendWIFIInfo("", "secret", 3, 4);
        decoder.sendWIFIInfo("Home", new String(new char[65]).replace('\0', 'x'), 3, 4);
        assertEquals(Arrays.asList("state 201", "state 202"), log);

        // A scale that does not answer hears the start as often as asked, 400 ms apart.
        log.clear();
        // The fourth argument, 2, is how many times the start frame (0x60, 2, 3) is sent when the
        // scale stays silent; after that, state 21 ends the attempt.
        decoder.sendWIFIInfo("HomeNetwork-Upstairs-5G", "secret", 3, 2);
        // 1200 ms is enough for both sends 400 ms apart and the final timeout.
        idle(1200);
        assertEquals(2, writes.size());
        assertArrayEquals(Scale.frame(0x60, 2, 3), writes.get(1));
        assertEquals(Arrays.asList("state 20", "state 21"), log);

        // One that answers each frame gets name and password in chunks of 16, then joins.
        log.clear();
        writes.clear();
        decoder.sendWIFIInfo("HomeNetwork-Upstairs-5G", "secret", 3, 4);
        idle(0);
        // Each reply is the command just sent plus one, with a 1 byte: two 0x63 replies for the
        // two name chunks, then one each for the password start and the password.
        for (int reply : new int[]{0x61, 0x63, 0x63, 0x65, 0x67}) {
            decoder.decode(NOTIFY, Scale.frame(reply, 1));
        }
        // 0x77 with 1 is what produces the final state 22.
        decoder.decode(NOTIFY, Scale.frame(0x77, 1));
        idle(1200);
        // Only five writes, because an answered start frame is not repeated.
        assertEquals(5, writes.size());
        assertArrayEquals(Scale.frame(0x60, 2, 3), writes.get(0));
        // The 23-character name splits into 16 + 7 characters, with chunks numbered from 1.
        assertArrayEquals(Scale.frame(0x62, 1, ascii("HomeNetwork-Upst")), writes.get(1));
        assertArrayEquals(Scale.frame(0x62, 2, ascii("airs-5G")), writes.get(2));
        assertArrayEquals(Scale.frame(0x64, 1), writes.get(3));
        assertArrayEquals(Scale.frame(0x66, 1, ascii("secret")), writes.get(4));
        assertEquals(Arrays.asList("state 20", "state 22"), log);

        // A step the scale refuses ends it.
        log.clear();
        decoder.sendWIFIInfo("Home", "", 3, 4);
        idle(0);
        // A 0 in the reply ends with the same state 21 as an unanswered start.
        decoder.decode(NOTIFY, Scale.frame(0x61, 0));
        assertEquals(Arrays.asList("state 20", "state 21"), log);
    }

    @Test
    public void aPairingBroadcastScaleCountsOnceItAnswers() {
        // The adapter has to be on before the decoder is built, since its advert is read right
        // after construction.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        Scale scale = new Scale(MAC, "QN-Scale", 124, 0x0A15);
        Category124Decoder decoder = new Category124Decoder(RuntimeEnvironment.getApplication(), scale(124), man,
                recorder, recorder);
        // The phone advertises to its scale: marker, from the phone, the MAC, the model, the unit.
        ShadowBluetoothLeAdvertiser advertiser = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser());
        byte[] phone = advertiser.getLastAdvertisingData().getManufacturerSpecificData().get(0xFFFF);
        // The advert is read under manufacturer id 0xFFFF: the MAC bytes in written order, then
        // "0A12" as 0x0A, 0x12, then unit 4.
        assertArrayEquals(new byte[]{(byte) 0xA5, (byte) 0xF0, (byte) 0xC4, 0x7A, 0x11, 0x22, 0x33, 0x44, 0x0A, 0x12, 4},
                phone);

        scale.showWeight(40.0, false, 0, 0);
        decoder.decodeData(null, scale.scanRecord());
        // Adverts from a scale that is not yet paired produce no callbacks.
        assertTrue(log.isEmpty());
        scale.setPaired(true);
        decoder.decodeData(null, scale.scanRecord());
        scale.showWeight(70.0, true, 450, 420);
        decoder.decodeData(null, scale.scanRecord());
        // The same stable advert a second time yields no new result; the zero-weight advert after
        // it is what lets the next stable one count again.
        decoder.decodeData(null, scale.scanRecord());
        scale.showWeight(0, false, 0, 0);
        decoder.decodeData(null, scale.scanRecord());
        scale.showWeight(70.0, true, 450, 420);
        decoder.decodeData(null, scale.scanRecord());
        // 69.5 is 70.0 less the 0.5 kg of clothes, and 450 is the first impedance; the second
        // result has no "state 6" or live weight before it.
        assertEquals(Arrays.asList("connected", "state 6", "weight 40.0", "state 7", "state 9", "data 69.5 450",
                "state 7", "state 9", "data 69.5 450"), log);
    }

    /**
     * The birthday is set one extra day back, so whole-year age equals age whatever today's date
     * is.
     */
    private static BleUser user(int gender, int height, int age, double clothes) {
        BleUser user = new BleUser();
        user.setUserId("member-1");
        user.setGender(gender);
        user.setHeight(height);
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -age);
        birthday.add(Calendar.DAY_OF_MONTH, -1);
        user.setBirthday(birthday.getTime());
        user.setClothesWeight(clothes);
        return user;
    }

    private static BleScale scale(int category) {
        BleScale scale = new BleScale();
        scale.setMac(MAC);
        scale.setScaleCategory(category);
        // This model id is what both the model write and the phone's advert carry.
        scale.setModelId("0A12");
        return scale;
    }

    /**
     * Scale.frame takes ints, so each byte is widened; ASCII keeps every value in 0–127.
     */
    private static int[] ascii(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        int[] ints = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) ints[i] = bytes[i];
        return ints;
    }

    private static void idle(long millis) {
        // Advances the paused main looper, running posted and delayed tasks that fall due; idle(0)
        // runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * One object serves both callback interfaces, so BLE and broadcast decoders log into the same
     * lists.
     */
    private class Recorder implements QNDecoderCallback, BroadcastDecoderCallback {
        /**
         * Starts false; the decoder sets it and later reads it back, so the value must persist
         * across calls.
         */
        private boolean holtek;

        @Override
        public void onGetData(ScaleMeasuredBean bean) {
            log.add("data " + bean.getData().getWeight() + " " + bean.getData().getResistance50());
        }

        @Override
        public void onGetRealTimeWeight(double weight, double deviation) {
            log.add("weight " + weight);
        }

        @Override
        public void onGetStoreData(List<ScaleMeasuredBean> beans) {
            StringBuilder line = new StringBuilder("stored");
            for (ScaleMeasuredBean bean : beans) {
                line.append(' ').append(bean.getData().getWeight()).append(' ')
                        .append(bean.getData().getMeasureTime().getTime() / 1000);
            }
            log.add(line.toString());
        }

        @Override
        public void onMeasureStateChange(int state) {
            log.add("state " + state);
        }

        @Override
        public void onNeedSetFatAndBmiLevel(UUID characterUuid, ScaleMeasuredBean measuredResult) {
            log.add("levels");
        }

        @Override
        public void readBattery(UUID characterUuid) {
            log.add("battery asked");
        }

        @Override
        public void setHoltek() {
            holtek = true;
        }

        @Override
        public boolean isHoltek() {
            return holtek;
        }

        @Override
        public void getWriteScaleModel(String mac, String model) {
            log.add("model " + mac + " " + model);
        }

        @Override
        public void writeScaleModelSuccess() {
            log.add("model written");
        }

        @Override
        public void onGetBatteryInfo(int battery) {
            log.add("battery " + battery);
        }

        @Override
        public void isHeartRateScale(boolean supportHeartRate) {
            log.add("heart " + supportHeartRate);
        }

        @Override
        public void onWriteBleData(UUID characterUuid, byte[] value) {
            targets.add(characterUuid);
            writes.add(value);
        }

        /**
         * Scale and model writes land in the same lists as plain BLE writes, and targets records
         * which characteristic each one used.
         */
        @Override
        public void onWriteScaleData(UUID characterUuid, byte[] value) {
            onWriteBleData(characterUuid, value);
        }

        @Override
        public void onWriteModelData(UUID characterUuid, byte[] value) {
            onWriteBleData(characterUuid, value);
        }

        @Override
        public void onDeviceConnected() {
            log.add("connected");
        }
    }
}
