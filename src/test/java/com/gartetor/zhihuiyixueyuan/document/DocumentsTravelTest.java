/*
 * Round-trips the document classes through Android Parcels and compares every field on the copy.
 * The travel helper writes, rewinds and reads one object, and fails if the read does not consume
 * exactly the bytes written. OpenMapParams instead goes through a whole parceled Intent, as an
 * extra does between components, including a null field.
 */
package com.gartetor.zhihuiyixueyuan.document;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTravelTest {

    /**
     * Writes the item, rewinds to position 0 and reads a copy with the creator. The read must end
     * exactly where the data ends, so a field that is written but not read, or read but not
     * written, fails before any value is compared.
     */
    private static <T> T travel(Parcelable item, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        assertEquals("every byte read back", parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        return copy;
    }

    @Test
    public void openMapParamsTravelsAsTheIntentExtra() {
        OpenMapParams params = new OpenMapParams();
        params.setName("Main library");
        params.setCorpId(7);
        params.setLongitude(113.25);
        params.setLatitude(23.125);
        params.setShortName("Main");
        params.setCorpType(3);
        params.setIntro("Five floors");
        params.setLogoImage("/logo.png");
        params.setPhone("020-1234");
        params.setRemark("open daily");
        params.setMapName("Floor 2");
        // A null map address must come back as null.
        params.setMapAddress(null);

        // The params ride inside an Intent that is itself parceled and read back.
        Intent intent = new Intent().putExtra("OpenMapParams", params);
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The extras class loader must be set so that the class of the extra can be found while it
        // is read.
        received.setExtrasClassLoader(OpenMapParams.class.getClassLoader());
        OpenMapParams copy = received.getParcelableExtra("OpenMapParams");

        assertEquals("Main library", copy.getName());
        assertEquals(7, copy.corpId);
        assertEquals(113.25, copy.getLongitude(), 0);
        assertEquals(23.125, copy.getLatitude(), 0);
        assertEquals("Main", copy.shortName);
        assertEquals(3, copy.getCorpType());
        assertEquals("Five floors", copy.getIntro());
        assertEquals("/logo.png", copy.logoImage);
        assertEquals("020-1234", copy.phone);
        assertEquals("open daily", copy.remark);
        assertEquals("Floor 2", copy.getMapName());
        assertEquals(null, copy.getMapAddress());
    }

    @Test
    public void footerAndNewsDocumentsComeBackWhole() {
        FooterCorpInfo footer = new FooterCorpInfo();
        footer.setId(12);
        footer.setName("Branch");
        footer.description = "East campus";
        // Each document round-trips through travel, which also checks the byte counts.
        FooterCorpInfo footerCopy = travel(footer, FooterCorpInfo.CREATOR);
        assertEquals(12, footerCopy.getId());
        assertEquals("Branch", footerCopy.getName());
        assertEquals("East campus", footerCopy.description);

        ArticleNewsInfo article = new ArticleNewsInfo();
        article.summary = "New books";
        article.author = "Library";
        ArticleNewsInfo articleCopy = travel(article, ArticleNewsInfo.CREATOR);
        assertEquals("New books", articleCopy.summary);
        assertEquals("Library", articleCopy.author);

        AppointmentDetailInfo appointment = new AppointmentDetailInfo();
        appointment.summary = "Talk";
        appointment.author = "Reading club";
        appointment.appointmentTime = "2024-05-01 14:00";
        appointment.appointmentPlace = "Room 101";
        AppointmentDetailInfo appointmentCopy = travel(appointment, AppointmentDetailInfo.CREATOR);
        assertEquals("Talk", appointmentCopy.summary);
        assertEquals("Reading club", appointmentCopy.author);
        assertEquals("2024-05-01 14:00", appointmentCopy.appointmentTime);
        assertEquals("Room 101", appointmentCopy.appointmentPlace);
    }
}
