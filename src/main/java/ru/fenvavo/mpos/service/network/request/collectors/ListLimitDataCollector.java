package ru.fenvavo.mpos.service.network.request.collectors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Класс, содержащий основные данные, необходимые для получения списка доступных отчетов {@link ru.fenvavo.mpos.service.data.dynamic.objects.ReportData}
 */
public final class ListLimitDataCollector {

    /**
     * The fields are Integer so that Gson writes them with Expose; the int arguments are boxed, so
     * both are always present.
     */
    @Expose
    @SerializedName("Offset")
    private Integer offset;

    @Expose
    @SerializedName("Limit")
    private Integer limit;

    /**
     * Основной конструктор класса
     */
    public ListLimitDataCollector(int offset, int limit) {
        this.offset = offset;
        this.limit = limit;
    }

}
