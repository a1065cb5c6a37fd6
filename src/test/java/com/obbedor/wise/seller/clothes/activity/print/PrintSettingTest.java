/*
 * Drives the sale print template screen that is reached from settings, and shares its steps with
 * PrintTest. saleTemplate fills in a header, picks 80 mm paper and turns on printing after saving.
 * save taps the save button and checks the toast. pairedPrinter gives the shadow Bluetooth adapter
 * one bonded printer, and received reads back what a connection's socket was sent. The test
 * previews the template, prints it to the paired printer, then saves it and checks the stored
 * record.
 */
package com.obbedor.wise.seller.clothes.activity.print;

import static com.obbedor.wise.seller.clothes.activity.setting.SettingTest.entry;
import static com.obbedor.wise.seller.clothes.activity.setting.SettingTest.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.view.View;

import com.obbedor.app.core.views.FormRemarkEditText;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.Collections;

public class PrintSettingTest extends AppTestBase {

	/** The sale template from the settings screen: a header, 80 mm paper and "print after saving" switched on. */
	static PrintSettingActivity saleTemplate(String header) throws Exception {
		PrintSettingActivity screen = entry(entry(settings(), R.id.print), R.id.sale);
		// The fields are edited only once settingData is set, that is, after the screen has loaded
		// its template.
		assertTrue(waitFor(() -> screen.settingData != null));
		((FormRemarkEditText) screen.findViewById(R.id.header)).setText(header);
		screen.findViewById(R.id.eighty_ll).performClick();
		// The switch's image is looked up inside the print_immediately row; asserting isShown
		// first makes the test fail if the switch is not on screen.
		View printNow = screen.findViewById(R.id.print_immediately).findViewById(R.id.state_img);
		assertTrue(printNow.isShown());
		printNow.performClick();
		return screen;
	}

	/** Saves a template screen and waits for it to close. */
	static void save(PrintSettingActivity screen) {
		screen.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(screen::isFinishing));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}

	/** Bluetooth on, with one paired printer. */
	static void pairedPrinter() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(printer).setName("小票打印机");
		shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
	}

	/** The text a paired printer got from a print screen's connection (its pipe holds 1 KB: these receipts are shorter). */
	static String received(Object connection) throws Exception {
		// The connection's private socket field is read by reflection; its shadow exposes what was
		// written to the socket's output stream as an input stream.
		BluetoothSocket socket = ReflectionHelpers.getField(connection, "socket");
		InputStream printer = shadowOf(socket).getOutputStreamSink();
		// Only the bytes available at this moment are read, in one call, and they are decoded as
		// GBK.
		byte[] got = new byte[printer.available()];
		printer.read(got);
		return new String(got, "GBK");
	}

	@Test
	public void saleTemplateIsSavedAndItsPreviewPrints() throws Exception {
		PrintSettingActivity screen = saleTemplate("小店\n欢迎光临");
		PrintPreviewModelActivity preview = entry(screen, R.id.preview);
		assertTrue(text(preview).contains("欢迎光临"));
		pairedPrinter();
		preview.findViewById(R.id.print_model).performClick();
		// Tapping print starts the Bluetooth screen, and tapping the paired device's name there
		// sends the preview; the test waits for that screen to close.
		BluetoothActivity bluetooth = open(nextStarted());
		tap(bluetooth, "小票打印机");
		assertTrue(waitFor(bluetooth::isFinishing));
		assertTrue(received(bluetooth.printer).contains("欢迎光临"));
		save(screen);
		// The newest PrintSetting record is the one just saved, so the last element of the list is
		// checked.
		JSONObject saved = shop().list("PrintSetting").get(shop().list("PrintSetting").size() - 1);
		// The header's line break is stored as the separator %&&*; 80 mm paper is stored as
		// widthtype 1 and print-after-saving as nowprint 1.
		assertEquals("小店%&&*欢迎光临", saved.optString("toptitle"));
		assertEquals("1", saved.optString("widthtype"));
		assertEquals("1", saved.optString("nowprint"));
	}
}
