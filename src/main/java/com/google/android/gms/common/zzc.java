/*
 * Builds two fixed arrays of zzc$zza entries once, when the class loads, and hands them out as
 * lazily built sets. The static block copies leading entries from each holder class's zzVR array
 * into zzVJ. It also flattens every holder's whole zzVR array into zzVK through the varargs zza.
 * zzmi and zzmj turn zzVK and zzVJ into HashSets through the private zza on their first call and
 * return that cached set on later calls. Within this class nothing writes to either array after
 * the static block, so each set reflects the arrays' final contents.
 */
package com.google.android.gms.common;

import com.valvirio.android_googleplay.StarOceanj.KeyboardActivitya;

import java.util.HashSet;
import java.util.Set;

class zzc {
	/**
	 * Cache for zzmi, holding the set form of zzVK; it stays null until zzmi first runs.
	 */
	private static Set zzVL;
	/**
	 * Cache for zzmj, holding the set form of zzVJ; it stays null until zzmj first runs.
	 */
	private static Set zzVM;
	/**
	 * Filled by the static block with 78 slots of leading entries; zzmj builds its set from this
	 * array.
	 */
	static final zzc$zza[] zzVJ;
	/**
	 * Every entry of all 77 holder arrays, kept in the order the groups are listed below; zzmi
	 * builds its set from this array.
	 */
	static final zzc$zza[] zzVK;

	/**
	 * Runs once on class load and reads each holder's zzVR, so every holder class is initialized
	 * first. If any of those arrays is null or too short, the indexing throws and initialization
	 * of this class fails.
	 */
	static
	{
		// The first certificate of each group (two for zzi and zzbp)
		zzc$zza[] allCertificatesList;
		// Slot positions mix literal numbers with constants from KeyboardActivitya, and each
		// assignment writes one slot. A slot that no line writes stays null, and HashSet accepts
		// null, so such a slot would reach zzmj's set as a null element.
		allCertificatesList = new zzc$zza[78];
		allCertificatesList[0] = zzc$zzbk.zzVR[0];
		allCertificatesList[1] = zzc$zzbl.zzVR[0];

		allCertificatesList[2] = zzc$zzbe.zzVR[0];
		allCertificatesList[3] = zzc$zzs.zzVR[0];
		allCertificatesList[4] = zzc$zzah.zzVR[0];
		allCertificatesList[5] = zzc$zzo.zzVR[0];
		allCertificatesList[6] = zzc$zzbf.zzVR[0];
		allCertificatesList[7] = zzc$zzam.zzVR[0];
		allCertificatesList[KeyboardActivitya.A] = zzc$zzr.zzVR[0];
		allCertificatesList[KeyboardActivitya.B] = zzc$zzp.zzVR[0];
		allCertificatesList[KeyboardActivitya.C] = zzc$zzbd.zzVR[0];
		allCertificatesList[KeyboardActivitya.D] = zzc$zzax.zzVR[0];
		allCertificatesList[KeyboardActivitya.H] = zzc$zzbh.zzVR[0];
		allCertificatesList[KeyboardActivitya.I] = zzc$zzaa.zzVR[0];
		allCertificatesList[KeyboardActivitya.E] = zzc$zzaw.zzVR[0];
		allCertificatesList[KeyboardActivitya.M] = zzc$zzbi.zzVR[0];
		allCertificatesList[KeyboardActivitya.F] = zzc$zzca.zzVR[0];
		allCertificatesList[KeyboardActivitya.J] = zzc$zzal.zzVR[0];
		allCertificatesList[KeyboardActivitya.K] = zzc$zzbv.zzVR[0];
		allCertificatesList[KeyboardActivitya.L] = zzc$zzbw.zzVR[0];
		allCertificatesList[KeyboardActivitya.O] = zzc$zzbs.zzVR[0];
		allCertificatesList[KeyboardActivitya.G] = zzc$zzag.zzVR[0];
		allCertificatesList[KeyboardActivitya.R] = zzc$zzaq.zzVR[0];
		allCertificatesList[KeyboardActivitya.Q] = zzc$zzao.zzVR[0];
		allCertificatesList[KeyboardActivitya.P] = zzc$zzap.zzVR[0];
		allCertificatesList[KeyboardActivitya.T] = zzc$zzbu.zzVR[0];
		allCertificatesList[KeyboardActivitya.S] = zzc$zzf.zzVR[0];
		allCertificatesList[KeyboardActivitya.U] = zzc$zzae.zzVR[0];
		allCertificatesList[KeyboardActivitya.V] = zzc$zzaf.zzVR[0];
		allCertificatesList[KeyboardActivitya.Y] = zzc$zzbb.zzVR[0];
		allCertificatesList[KeyboardActivitya.Z] = zzc$zzat.zzVR[0];

		// Both zzi and zzbp contribute their entries at index 0 and index 1. Their zzVR arrays
		// must therefore hold at least two entries, or this block throws
		// ArrayIndexOutOfBoundsException.
		allCertificatesList[KeyboardActivitya.X] = zzc$zzi.zzVR[0];
		allCertificatesList[KeyboardActivitya.N] = zzc$zzi.zzVR[1];

		allCertificatesList[KeyboardActivitya.e] = zzc$zzab.zzVR[0];
		allCertificatesList[KeyboardActivitya.b] = zzc$zzz.zzVR[0];
		allCertificatesList[KeyboardActivitya.m] = zzc$zzg.zzVR[0];
		allCertificatesList[KeyboardActivitya.f] = zzc$zzd.zzVR[0];
		allCertificatesList[KeyboardActivitya.i] = zzc$zzbz.zzVR[0];
		allCertificatesList[KeyboardActivitya.g] = zzc$zzas.zzVR[0];

		allCertificatesList[KeyboardActivitya.p] = zzc$zzbp.zzVR[0];
		allCertificatesList[KeyboardActivitya.W] = zzc$zzbp.zzVR[1];
		allCertificatesList[KeyboardActivitya.n] = zzc$zzan.zzVR[0];
		allCertificatesList[KeyboardActivitya.j] = zzc$zzar.zzVR[0];
		allCertificatesList[KeyboardActivitya.q] = zzc$zzad.zzVR[0];
		allCertificatesList[KeyboardActivitya.r] = zzc$zzu.zzVR[0];
		allCertificatesList[KeyboardActivitya.k] = zzc$zzak.zzVR[0];
		allCertificatesList[KeyboardActivitya.c] = zzc$zzx.zzVR[0];
		allCertificatesList[KeyboardActivitya.o] = zzc$zzav.zzVR[0];
		allCertificatesList[KeyboardActivitya.h] = zzc$zzbx.zzVR[0];
		allCertificatesList[KeyboardActivitya.w] = zzc$zzby.zzVR[0];
		allCertificatesList[KeyboardActivitya.t] = zzc$zzba.zzVR[0];
		allCertificatesList[KeyboardActivitya.x] = zzc$zzbj.zzVR[0];
		allCertificatesList[KeyboardActivitya.y] = zzc$zzcb.zzVR[0];
		allCertificatesList[KeyboardActivitya.z] = zzc$zzbn.zzVR[0];
		allCertificatesList[54] = zzc$zzbg.zzVR[0];
		allCertificatesList[55] = zzc$zzaz.zzVR[0];
		allCertificatesList[KeyboardActivitya.s] = zzc$zzt.zzVR[0];
		allCertificatesList[57] = zzc$zzai.zzVR[0];
		allCertificatesList[58] = zzc$zzbm.zzVR[0];
		allCertificatesList[59] = zzc$zzj.zzVR[0];
		allCertificatesList[KeyboardActivitya.u] = zzc$zzw.zzVR[0];
		allCertificatesList[61] = zzc$zzaj.zzVR[0];
		allCertificatesList[62] = zzc$zzbc.zzVR[0];
		allCertificatesList[63] = zzc$zzbo.zzVR[0];
		allCertificatesList[KeyboardActivitya.d] = zzc$zzk.zzVR[0];
		allCertificatesList[65] = zzc$zzac.zzVR[0];
		allCertificatesList[KeyboardActivitya.v] = zzc$zzau.zzVR[0];
		allCertificatesList[67] = zzc$zzbt.zzVR[0];
		allCertificatesList[68] = zzc$zzy.zzVR[0];
		allCertificatesList[69] = zzc$zze.zzVR[0];
		allCertificatesList[70] = zzc$zzbr.zzVR[0];
		allCertificatesList[71] = zzc$zzh.zzVR[0];
		allCertificatesList[72] = zzc$zzay.zzVR[0];
		allCertificatesList[73] = zzc$zzbq.zzVR[0];
		allCertificatesList[74] = zzc$zzn.zzVR[0];
		allCertificatesList[75] = zzc$zzq.zzVR[0];
		allCertificatesList[76] = zzc$zzm.zzVR[0];
		allCertificatesList[77] = zzc$zzv.zzVR[0];

		zzVJ = allCertificatesList;

		// Every certificate of every group, flattened into one array
		zzc$zza[][] certificateGroups = new zzc$zza[77][];
		certificateGroups[0] = zzc$zzbk.zzVR;
		certificateGroups[1] = zzc$zzbl.zzVR;
		// zzl's array appears only in this flattened list; none of the 78 leading-entry slots
		// above reads from zzl.
		certificateGroups[2] = zzc$zzl.zzVR;
		certificateGroups[3] = zzc$zzbe.zzVR;
		certificateGroups[4] = zzc$zzs.zzVR;
		certificateGroups[5] = zzc$zzah.zzVR;
		certificateGroups[6] = zzc$zzo.zzVR;
		certificateGroups[7] = zzc$zzbf.zzVR;
		certificateGroups[KeyboardActivitya.A] = zzc$zzam.zzVR;
		certificateGroups[KeyboardActivitya.B] = zzc$zzr.zzVR;
		certificateGroups[KeyboardActivitya.C] = zzc$zzp.zzVR;
		certificateGroups[KeyboardActivitya.D] = zzc$zzbd.zzVR;
		certificateGroups[KeyboardActivitya.H] = zzc$zzax.zzVR;
		certificateGroups[KeyboardActivitya.I] = zzc$zzbh.zzVR;
		certificateGroups[KeyboardActivitya.E] = zzc$zzaa.zzVR;
		certificateGroups[KeyboardActivitya.M] = zzc$zzaw.zzVR;
		certificateGroups[KeyboardActivitya.F] = zzc$zzbi.zzVR;
		certificateGroups[KeyboardActivitya.J] = zzc$zzca.zzVR;
		certificateGroups[KeyboardActivitya.K] = zzc$zzal.zzVR;
		certificateGroups[KeyboardActivitya.L] = zzc$zzbv.zzVR;
		certificateGroups[KeyboardActivitya.O] = zzc$zzbw.zzVR;
		certificateGroups[KeyboardActivitya.G] = zzc$zzbs.zzVR;
		certificateGroups[KeyboardActivitya.R] = zzc$zzag.zzVR;
		certificateGroups[KeyboardActivitya.Q] = zzc$zzaq.zzVR;
		certificateGroups[KeyboardActivitya.P] = zzc$zzao.zzVR;
		certificateGroups[KeyboardActivitya.T] = zzc$zzap.zzVR;
		certificateGroups[KeyboardActivitya.S] = zzc$zzbu.zzVR;
		certificateGroups[KeyboardActivitya.U] = zzc$zzf.zzVR;
		certificateGroups[KeyboardActivitya.V] = zzc$zzae.zzVR;
		certificateGroups[KeyboardActivitya.Y] = zzc$zzaf.zzVR;
		certificateGroups[KeyboardActivitya.Z] = zzc$zzbb.zzVR;
		certificateGroups[KeyboardActivitya.X] = zzc$zzat.zzVR;
		certificateGroups[KeyboardActivitya.N] = zzc$zzi.zzVR;
		certificateGroups[KeyboardActivitya.e] = zzc$zzab.zzVR;
		certificateGroups[KeyboardActivitya.b] = zzc$zzz.zzVR;
		certificateGroups[KeyboardActivitya.m] = zzc$zzg.zzVR;
		certificateGroups[KeyboardActivitya.f] = zzc$zzd.zzVR;
		certificateGroups[KeyboardActivitya.i] = zzc$zzbz.zzVR;
		certificateGroups[KeyboardActivitya.g] = zzc$zzas.zzVR;
		certificateGroups[KeyboardActivitya.p] = zzc$zzbp.zzVR;
		certificateGroups[KeyboardActivitya.W] = zzc$zzan.zzVR;
		certificateGroups[KeyboardActivitya.n] = zzc$zzar.zzVR;
		certificateGroups[KeyboardActivitya.j] = zzc$zzad.zzVR;
		certificateGroups[KeyboardActivitya.q] = zzc$zzu.zzVR;
		certificateGroups[KeyboardActivitya.r] = zzc$zzak.zzVR;
		certificateGroups[KeyboardActivitya.k] = zzc$zzx.zzVR;
		certificateGroups[KeyboardActivitya.c] = zzc$zzav.zzVR;
		certificateGroups[KeyboardActivitya.o] = zzc$zzbx.zzVR;
		certificateGroups[KeyboardActivitya.h] = zzc$zzby.zzVR;
		certificateGroups[KeyboardActivitya.w] = zzc$zzba.zzVR;
		certificateGroups[KeyboardActivitya.t] = zzc$zzbj.zzVR;
		certificateGroups[KeyboardActivitya.x] = zzc$zzcb.zzVR;
		certificateGroups[KeyboardActivitya.y] = zzc$zzbn.zzVR;
		certificateGroups[KeyboardActivitya.z] = zzc$zzbg.zzVR;
		certificateGroups[54] = zzc$zzaz.zzVR;
		certificateGroups[55] = zzc$zzt.zzVR;
		certificateGroups[KeyboardActivitya.s] = zzc$zzai.zzVR;
		certificateGroups[57] = zzc$zzbm.zzVR;
		certificateGroups[58] = zzc$zzj.zzVR;
		certificateGroups[59] = zzc$zzw.zzVR;
		certificateGroups[KeyboardActivitya.u] = zzc$zzaj.zzVR;
		certificateGroups[61] = zzc$zzbc.zzVR;
		certificateGroups[62] = zzc$zzbo.zzVR;
		certificateGroups[63] = zzc$zzk.zzVR;
		certificateGroups[KeyboardActivitya.d] = zzc$zzac.zzVR;
		certificateGroups[65] = zzc$zzau.zzVR;
		certificateGroups[KeyboardActivitya.v] = zzc$zzbt.zzVR;
		certificateGroups[67] = zzc$zzy.zzVR;
		certificateGroups[68] = zzc$zze.zzVR;
		certificateGroups[69] = zzc$zzbr.zzVR;
		certificateGroups[70] = zzc$zzh.zzVR;
		certificateGroups[71] = zzc$zzay.zzVR;
		certificateGroups[72] = zzc$zzbq.zzVR;
		certificateGroups[73] = zzc$zzn.zzVR;
		certificateGroups[74] = zzc$zzq.zzVR;
		certificateGroups[75] = zzc$zzm.zzVR;
		certificateGroups[76] = zzc$zzv.zzVR;
		// The argument is a zzc$zza[][], which cannot match the private zza(zzc$zza[]) overload.
		// Java therefore picks the varargs zza and passes this array directly as its parameter.
		zzVK = zza(certificateGroups);
	}

	/**
	 * Copies the array into a new HashSet. Duplicates collapse according to zzc$zza's equals and
	 * hashCode, an empty array yields an empty set, and a null array throws NullPointerException
	 * when its length is read.
	 */
	private static Set zza(zzc$zza[] certificates)
	{
		// The initial capacity equals the array length, so the set never holds fewer buckets than
		// it has elements.
		HashSet set = new HashSet(certificates.length);
		int count = certificates.length;

		for (int j = 0; j < count; j++)
			set.add(certificates[j]);

		return set;
	}

	/**
	 * Concatenates the groups into one array in two passes: the first pass sums the lengths, and
	 * the second copies each element to the next free index. For example, groups of lengths 1, 2
	 * and 1 give a total of 4. The first group fills index 0, the second fills 1 and 2, and the
	 * third fills 3. A null group throws NullPointerException in the first pass.
	 */
	static zzc$zza[] zza(zzc$zza[]... certificateGroups)
	{
		int total = 0;

		for (zzc$zza[] group : certificateGroups)
			total += group.length;

		// Sized exactly to the summed lengths, so the copy loop below fills every slot and never
		// runs past the end. With no groups, or only empty groups, the result is a zero-length
		// array.
		zzc$zza[] result = new zzc$zza[total];
		int index = 0;

		// Group order and the element order within each group are both preserved, so zzVK lists
		// entries in the same order as certificateGroups.
		for (zzc$zza[] group : certificateGroups) {
			for (int j = 0; j < group.length; j++) {
				result[index] = group[j];
				index++;
			}
		}

		return result;
	}

	/**
	 * Builds the set from zzVK on the first call, then returns the same set object on every later
	 * call.
	 */
	static Set zzmi() {
		if (zzVL == null) {
			zzVL = zza(zzVK);
		}

		return zzVL;
	}

	/**
	 * Works like zzmi but builds its set from zzVJ, the leading-entry array. Any null slot left in
	 * zzVJ ends up as a null element of this set.
	 */
	static Set zzmj() {
		if (zzVM == null) {
			zzVM = zza(zzVJ);
		}

		return zzVM;
	}
}
