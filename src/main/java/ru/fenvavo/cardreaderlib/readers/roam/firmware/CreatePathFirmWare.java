package ru.fenvavo.cardreaderlib.readers.roam.firmware;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import ru.fenvavo.cardreaderlib.R;

/**
 * Holds firmware bytes in memory and writes them to the app cache as a file so the reader can be
 * given a path.
 */
public class CreatePathFirmWare {
    // содержимое файла прошивки
    private byte[] content;
    private String path = null;
    private Context context;

    /**
     * With this constructor the context stays null, so createPath will throw.
     */
    public CreatePathFirmWare(byte[] content) {
        this.content = content;
    }

    public CreatePathFirmWare(Context context) {
        this.context = context;
        this.content = create();
    }

    /**
     * The whole resource is read into a buffer sized by one available call. On any exception the stack
     * trace is printed and null is returned.
     */
    private byte[] create(){
        byte buffer[] = null;
        try {
            // получаем файл прошивки из raw-ресурсов
            InputStream inputStream = context.getResources().openRawResource(R.raw.cctfullpackagedevunit29);
            // считываем содержимое файла в буфер (массив байтов):
            int size = inputStream.available();

            buffer = new byte[size];
            int offset = 0;
            int count;
            while (offset < size && (count = inputStream.read(buffer, offset, size - offset)) > 0) {
                offset += count;
            }
            //Закрываем поток

            inputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return buffer;
    }


    // записывает прошивку в файл в кэше и возвращает путь к нему
    public String createPath(){
        this.path = getPathFromAssets();
        return this.path;
    }

    /**
     * The fixed file name is overwritten on every call. On any write failure null is returned and
     * the path field is left as it was.
     */
    private String getPathFromAssets() {
        String path = null;
        String nameMainFileFW = "cctfullpackagedevunit29.uns";
        //Получаем папку кэша приложения
        File file = new File(context.getCacheDir() + "/" + nameMainFileFW);

        try {
            //Поток для записи
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(this.content);
            outputStream.close();
        } catch (Exception e) {
            return path;
        }

        path = file.getAbsolutePath();
        this.path = path;
        return path;
    }

    private String getPathFromByte(){
        return this.path;
    }
}
