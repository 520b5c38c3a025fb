#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AndroidX/Material/Volley AARs, puts their classes on the
# class path (target/classes, test AARs into target/test-classes), and has Debian's aapt compile the app's and the
# libraries' resources into R classes and target/resources.ap_ (which Robolectric loads).
set -euo pipefail
base=$1 target=$2 framework=$3
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
unpack() { # $1 aar folder, $2 classes dir
	for aar in "$1"/*.aar; do
		[ -e "$aar" ] || continue
		dir=${aar%.aar}
		if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
			rm -rf "$dir"; mkdir -p "$dir"
			unzip -qo "$aar" -d "$dir"
			[ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*'
		fi
	done
}
unpack "$target/aars/main" "$target/classes"
unpack "$target/aars/test" "$target/test-classes"
res_args=() packages=()
for dir in "$target"/aars/main/*/; do
	if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
		res_args+=(-S "$dir/res")
		packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
	fi
done
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
	-S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" -I "$framework" \
	-J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
