package com.example.tvplusdos;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Keep;

import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@Keep
public class MovieItem implements Parcelable {

    // Atributos
    private String name;
    private String url;
    private String icono;
    private String iconoHorizontal;
    private String descripcion;
    private String anio;
    private String genero;
    private String duracion;
    private String edad;

    private String type;

    // Lista de "samples" (otras películas)
    private ArrayList<MovieItem> samples;

    private long resumePosition = 0;

    private String iconpng;


    // Flag para saber si la URL ya fue desencriptada (no se escribe en el Parcelable)
    private transient boolean urlDecrypted = false;

    public MovieItem() {
    }

    // Constructor para Parcelable
    public MovieItem(Parcel in) {
        // The read order must match writeToParcel exactly: type comes before descripcion here,
        // unlike the field order above.
        name = in.readString();
        url = in.readString();
        icono = in.readString();
        iconoHorizontal = in.readString();
        type = in.readString();
        descripcion = in.readString();
        iconpng = in.readString(); // Leemos también iconpng
        anio = in.readString();
        genero = in.readString();
        duracion = in.readString();
        edad = in.readString();
        // Reads nested MovieItem objects through the same CREATOR; a null list written by
        // writeTypedList comes back as null.
        samples = in.createTypedArrayList(CREATOR);
        resumePosition = in.readLong();
        urlDecrypted = false;  // Al crearse el objeto desde Parcelable, asumimos que no se ha desencriptado
    }

    public static final Creator<MovieItem> CREATOR = new Creator<MovieItem>() {
        @Override
        public MovieItem createFromParcel(Parcel in) {
            return new MovieItem(in);
        }

        @Override
        public MovieItem[] newArray(int size) {
            return new MovieItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Desencripta la URL (AES/ECB, Base64) con la clave indicada, si aún no se ha desencriptado.
     *
     * @param secretKey Clave secreta usada para desencriptar.
     */
    public void ensureUrlDecrypted(String secretKey) {
        // Outcomes: already done returns at once; an http or https URL is only marked done;
        // anything else is Base64-decoded and decrypted.
        if (urlDecrypted) return;  // Si ya se desencriptó, no volver a procesar
        // Returns without setting the flag, so a later call with a key can still decrypt.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(secretKey)) return;
        // Si la URL ya es válida (por ejemplo, comienza con http:// o https://), no es necesario desencriptar
        if (url.startsWith("http://") || url.startsWith("https://")) {
            urlDecrypted = true;
            return;
        }
        try {
            // The key's UTF-8 bytes must be 16, 24 or 32 bytes long for AES; any other length
            // makes init throw, which the catch below handles.
            SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] decoded = Base64.decode(url, Base64.DEFAULT);
            byte[] decryptedBytes = cipher.doFinal(decoded);
            // The flag is set only after a full decryption, so a failure part-way leaves both url
            // and flag unchanged.
            url = new String(decryptedBytes, "UTF-8");
            urlDecrypted = true;  // Marcar que ya se desencriptó
        } catch (Exception e) {
            e.printStackTrace();
            // Se deja la URL original en caso de error.
        }
    }

    // Getters
    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getIcono() {
        return icono;
    }

    public String getIconoHorizontal() {
        return iconoHorizontal;
    }

    public String getType() {
        return type;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getAnio() {
        return anio;
    }

    public String getGenero() {
        return genero;
    }

    public String getDuracion() {
        return duracion;
    }

    public String getEdad() {
        return edad;
    }

    public ArrayList<MovieItem> getSamples() {
        return samples;
    }

    public long getResumePosition() {
        return resumePosition;
    }

    public String getIconpng() {
        return iconpng;
    }

    // Setters
    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
        // Resetting the flag makes the next ensureUrlDecrypted check the new value.
        urlDecrypted = false;
    }

    public void setIcono(String icono) {
        this.icono = icono;
    }

    public void setIconoHorizontal(String iconoHorizontal) {
        this.iconoHorizontal = iconoHorizontal;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setAnio(String anio) {
        this.anio = anio;
    }

    public void setGenero(String genero) {
        this.genero = genero;
    }

    public void setDuracion(String duracion) {
        this.duracion = duracion;
    }

    public void setEdad(String edad) {
        this.edad = edad;
    }

    public void setSamples(ArrayList<MovieItem> samples) {
        this.samples = samples;
    }

    public void setResumePosition(long resumePosition) {
        this.resumePosition = resumePosition;
    }

    public void setIconpng(String iconpng) {
        this.iconpng = iconpng;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is name, url, icono, iconoHorizontal, type, descripcion, iconpng, anio,
        // genero, duracion, edad, samples, resumePosition; the Parcel constructor reads in the
        // same order.
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(icono);
        dest.writeString(iconoHorizontal);
        dest.writeString(type);
        dest.writeString(descripcion);
        dest.writeString(iconpng);
        dest.writeString(anio);
        dest.writeString(genero);
        dest.writeString(duracion);
        dest.writeString(edad);
        dest.writeTypedList(samples);
        dest.writeLong(resumePosition);

    }
}
