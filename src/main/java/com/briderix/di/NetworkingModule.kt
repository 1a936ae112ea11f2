/*
 * Builds one Retrofit instance for the given base URL, using RxJava2 call adapters and Jackson
 * conversion. It runs over one OkHttpClient whose interceptors are built with DataManager.
 */
package com.briderix.di

import com.briderix.mvp.model.DataManager
import com.briderix.mvp.model.interceptor.AuthenticationInterceptor
import com.briderix.mvp.model.interceptor.LogoutInterceptor

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory

@Module
class NetworkingModule(private val apiUrl: String) {

    private fun getHttpLoggingInterceptor(): HttpLoggingInterceptor {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY
        return logging
    }

    @Provides
    @Singleton
    fun providesRetrofit(okHttpClient: OkHttpClient): Retrofit {
        // Retrofit requires a base URL with path segments to end in "/", and throws otherwise.
        return Retrofit.Builder()
            .baseUrl(apiUrl)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(JacksonConverterFactory.create())
            .build()
    }

    @Provides
    @Singleton
    fun provideOkHttpClient(dataManager: DataManager): OkHttpClient{
        // Application interceptors handle requests in the order added and responses in reverse.
        // The logger therefore records a request before AuthenticationInterceptor runs, so
        // anything that interceptor adds is not logged. LogoutInterceptor sees each response last.
        return OkHttpClient.Builder()
            .addInterceptor(LogoutInterceptor(dataManager))
            .addInterceptor(getHttpLoggingInterceptor())
            .addInterceptor(AuthenticationInterceptor(dataManager))
            .build()
    }
}
